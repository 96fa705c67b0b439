/*
 * Response model whose result field Gson fills with a list of KeyValue entries.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.KeyValue
import com.google.gson.annotations.SerializedName

class KeyValueOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<KeyValue>? = null

}
