/*
 * Gives one location's KPI target, winning-bid amount and achieved percent, read by Gson; the
 * target is a Long, so a fractional JSON number for it fails parsing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KPILocationDetails:Serializable {
    @SerializedName("location")
    var location:Location? = null
    @SerializedName("kpiTarget")
    var kpiTarget:Long = 0
    @SerializedName("winningOfBidAmount")
    var winningOfBidAmount:Double = 0.0
    @SerializedName("achievedPercent")
    var achievedPercent:Double = 0.0
}
