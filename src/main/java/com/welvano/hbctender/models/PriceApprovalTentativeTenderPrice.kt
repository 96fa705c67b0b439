/*
 * Holds the tentative tender price table as Gson reads it: data lists the Item rows, and the named
 * fields hold summary rows, with vat and totalCostOfCapitalProfitCost using TotalItem's
 * profit-cost pair instead. No totals are computed here; every amount stays as received.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

class PriceApprovalTentativeTenderPrice {
    @SerializedName("data")
    var data: ArrayList<Item>? = null
    @SerializedName("totalCostOfCapital")
    var totalCostOfCapital: Item? = null
    @SerializedName("costOfCapital")
    var costOfCapital: Item? = null
    @SerializedName("oAndPPercentOfTotalCost")
    var oAndPPercentOfTotalCost: Item? = null
    @SerializedName("vat")
    var vat: TotalItem? = null
    @SerializedName("totalCostOfSubmission")
    var totalCostOfSubmission: Item? = null
    @SerializedName("totalCostOfSubmissionWithVAT")
    var totalCostOfSubmissionWithVAT: Item? = null
    @SerializedName("totalCostOfCapitalProfitCost")
    var totalCostOfCapitalProfitCost: TotalItem? = null

    class Item {
        var name: String? = null
        @SerializedName("note")
        var note: String? = null
        /**
         * Each amount and GFA has a base and an alternative variant. Null means the key was
         * missing or null, which is not the same as 0.0.
         */
        @SerializedName("baseTenderAmount")
        var baseTenderAmount: Double? = null
        @SerializedName("alternativeTenderAmount")
        var alternativeTenderAmount: Double? = null
        @SerializedName("baseTenderGFA")
        var baseTenderGFA: Double? = null
        @SerializedName("alternativeTenderGFA")
        var alternativeTenderGFA: Double? = null
        var children: ArrayList<Item>? = null
        var isOther: Boolean = false
        var gfaIsHidden: Boolean = false

    }

    class TotalItem {
        @SerializedName("baseTenderProfitCost")
        var baseTenderProfitCost: Double? = null
        @SerializedName("alternativeProfitCost")
        var alternativeProfitCost: Double? = null
        @SerializedName("note")
        var note: String? = null
    }
}
