/*
 * Describes a KPI group read by Gson: name, description, summed achieved percent, total
 * winning-bid amount, the chair employees, and an active flag with a status.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KPIGroup:Serializable {
    @SerializedName("id")
    var id:Int = 0
    @SerializedName("name")
    var name:String = ""
    @SerializedName("desc")
    var desc:String = ""
    /**
     * The property name differs from the JSON key, and Gson reads "achievedPercent" into it.
     */
    @SerializedName("achievedPercent")
    var sumAchievedPercent:Double = 0.0
    @SerializedName("winningOfBidTotalAmount")
    var winningOfBidTotalAmount:Long = 0
    @SerializedName("chairDetail")
    var chairDetail:ArrayList<Employee> = ArrayList()
    @SerializedName("isActive")
    var isActive:Boolean = false
    @SerializedName("status")
    var status:KeyValue? = null
}
