/*
 * Carries KPI totals and percentages, optionally for a location, read from JSON by Gson.
 * kpiLocationDetails is itself a KPIObj, so the JSON can nest these objects, and each level has
 * the same fields.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Amounts mix Int, Long and Double, so kpiTarget and the totals hold whole numbers while the
 * percentages keep fractions.
 */
class KPIObj:Serializable {
    /**
     * kpi target
     */
    @SerializedName("kpiTarget")
    var kpiTarget:Int = 0
    /**
     * winningOfBidTotalAmount
     */
    @SerializedName("winningOfBidTotalAmount")
    var winningOfBidTotalAmount:Long = 0
    /**
     * kpiTargetTotalAmount
     */
    @SerializedName("kpiTargetTotalAmount")
    var kpiTargetTotalAmount:Long = 0
    /**
     * achievedPercent
     */
    @SerializedName("achievedPercent")
    var achievedPercent:Double = 0.0
    /**
     * winningOfBidAmount
     */
    @SerializedName("winningOfBidAmount")
    var winningOfBidAmount:Long = 0
    /**
     * location
     */
    @SerializedName("location")
    var location:Location? = null
    /**
     * kpiLocationDetails
     */
    @SerializedName("kpiLocationDetails")
    var kpiLocationDetails:KPIObj? = null
    /**
     * sumAchievedPercent
     */
    @SerializedName("achievedPercent")
    var sumAchievedPercent:Double = 0.0
}
