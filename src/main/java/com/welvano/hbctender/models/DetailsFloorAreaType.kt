/*
 * Holds one floor-area-type row that Gson reads by the serialized names: a KeyValue type, amount,
 * percent, unit price, tender count, and GFA amount and percent. The four-argument constructor
 * fills only the two GFA numbers and the two area numbers, so floorAreaType stays null, unitPrice
 * stays 0.0 and tenderCount stays 0.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DetailsFloorAreaType : Serializable {
    /**
     * Loại diện tích sàn
     */
    @SerializedName("floorAreaType")
    var floorAreaType: KeyValue? = null

    /**
     * Diện tích
     */
    @SerializedName("amount")
    var amount: Double? = 0.0

    /**
     * Phần trăm diện tích
     */
    @SerializedName("percent")
    var percent: Double? = 0.0

    /**
     * Đơn giá
     */
    @SerializedName("unitPrice")
    var unitPrice: Double? = 0.0

    @SerializedName("tenderCount")
    var tenderCount: Int? = 0


    @SerializedName("gfaAmount")
    var gfaAmount: Double = 0.0
    @SerializedName("gfaPercent")
    var gfaPercent: Double = 0.0

    constructor() : super()
    constructor(gfaAmount: Double, gfaPercent: Double, amount: Double, percent: Double) : super() {
        this.gfaAmount = gfaAmount
        this.gfaPercent = gfaPercent
        this.amount = amount
        this.percent = percent
    }
}
