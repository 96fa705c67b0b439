package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * type.value is the label; count and amount stay 0 when absent.
 */
class ReportWinningOfBids : Serializable {
    @SerializedName("type")
    var type: KeyValue? = null
    @SerializedName("count")
    var count: Int = 0
    @SerializedName("gfa")
    var gfa: Double? = null
    @SerializedName("amount")
    var amount: Double = 0.0
}
