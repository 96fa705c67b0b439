/*
 * Response model whose result field Gson fills with a list of KeyValueObj entries.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.KeyValueObj
import com.google.gson.annotations.SerializedName

class KeyValueObjOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<KeyValueObj>? = null

}
