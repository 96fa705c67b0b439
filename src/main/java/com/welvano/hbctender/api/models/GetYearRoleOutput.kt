/*
 * Response model whose result field Gson fills with a list of Int values.
 */
package com.welvano.hbctender.api.models

import com.google.gson.annotations.SerializedName

class GetYearRoleOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<Int>? = null

}
