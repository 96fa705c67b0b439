package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A province (name) or a KPI row's location (locationName); bidLocation is the region it lies in.
 */
class Location : Serializable {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("locationName")
    var locationName: String? = null
    @SerializedName("amount")
    var amount: Double? = null
    @SerializedName("bidLocation")
    var bidLocation: KeyValue? = null
    var isSelected = false
}
