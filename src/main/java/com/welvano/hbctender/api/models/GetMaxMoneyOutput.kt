/*
 * Response model whose result field Gson fills with one Long value.
 */
package com.welvano.hbctender.api.models

import com.google.gson.annotations.SerializedName

class GetMaxMoneyOutput : BaseOutput() {
    @SerializedName("result")
    var result: Long? = null

}
