/*
 * Records one interview as Gson reads it from JSON: customer, approval and interview dates,
 * interview count, remaining days, status, content, place and id.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Interview: Serializable {
    @SerializedName("customer")
    var customer: Customer? = null
    @SerializedName("approvedDate")
    var approvedDate: Long = 0
    @SerializedName("interviewTimes")
    var interviewTimes:Int = 0
    /**
     * Gson matches the key only when it is spelled exactly "remainningDay"; a differently spelled
     * JSON key leaves this at 0.
     */
    @SerializedName("remainningDay")
    var remainningDay:Long = 0
    @SerializedName("interviewDate")
    var interviewDate:Long = 0
    @SerializedName("status")
    var status: KeyValue? = null
    @SerializedName("content")
    var content: String? = null
    @SerializedName("place")
    var place: String? = null
    @SerializedName("id")
    var id: Int = 0
}
