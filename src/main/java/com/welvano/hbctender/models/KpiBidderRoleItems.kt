/*
 * Links a bidder role, held as a KeyValue, to a total amount, and Gson reads both from JSON.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KpiBidderRoleItems:Serializable {
    @SerializedName("totalAmount")
    var totalAmount:Double? = 0.0
    @SerializedName("bidderRole")
    var bidderRole:KeyValue? = null
}
