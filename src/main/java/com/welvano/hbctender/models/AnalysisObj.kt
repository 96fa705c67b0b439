/*
 * Holds four text assessments mapped to JSON by Gson under keys of the same names. BidOppoObj
 * keeps one for consultantAnalysis and one for employerAnalysis.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AnalysisObj: Serializable {
    @SerializedName("financeCapacity")
    var financeCapacity : String? = null

    @SerializedName("pastWorkingExperience")
    var pastWorkingExperience : String? = null

    @SerializedName("projectRealizable")
    var projectRealizable : String? = null

    @SerializedName("reputation")
    var reputation : String? = null
}
