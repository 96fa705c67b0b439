/*
 * Holds per-year KPI figures read by Gson: year, count, amount and gfa, each zero when its JSON
 * key is absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KpiQuaterOfYear : Serializable {
    @SerializedName("year")
    var year: Int? = 0
    @SerializedName("count")
    var count: Int? = 0
    @SerializedName("amount")
    var amount: Double? = 0.0
    @SerializedName("gfa")
    var gfa: Double? = 0.0
}
