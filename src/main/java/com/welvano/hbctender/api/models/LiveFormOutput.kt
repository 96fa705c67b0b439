/*
 * Response model whose result field Gson fills with one BidOppoObj object.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.BidOppoObj
import com.google.gson.annotations.SerializedName

class LiveFormOutput : BaseOutput() {
    @SerializedName("result")
    var result: BidOppoObj? = null

}
