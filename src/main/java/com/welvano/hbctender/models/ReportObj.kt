/*
 * Holds one report as parsed from JSON by Gson, with each property bound to the key named in its
 * annotation. Every property has an initializer, so the class gets a no-argument constructor that
 * Gson can call. Keys absent from the payload therefore keep the defaults set here: zero, empty
 * string, false, null or an empty list. The same class serves several report shapes, from yearly
 * totals to per-opportunity rows, so any given payload fills only some of these fields.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ReportObj:Serializable {
    @SerializedName("year")
    var year:Int = 0

    /**
     * Quarter rows of the yearly report. This is null, not empty, when the key is missing, so
     * callers must null-check it before iterating.
     */
    @SerializedName("reportKPIQuaterOfYearDetails")
    var reportKPIQuaterOfYearDetails:ArrayList<ReportItem>? = null


    @SerializedName("targetNote")
    var targetNote:String = ""

    @SerializedName("note")
    var note:String = ""

    @SerializedName("tenderNote")
    var tenderNote:String = ""

    @SerializedName("waitForResultNote")
    var waitForResultNote:String = ""

    @SerializedName("winningOfBidNote")
    var winningOfBidNote:String = ""

    @SerializedName("perNote")
    var perNote:String = ""

    /**
     * An Int, so Gson rejects a JSON value with a fractional part here. The count fields below are
     * Double and accept either form.
     */
    @SerializedName("dayCount")
    var dayCount:Int = 0

    /**
     * Counts are held as Double, so both 3 and 3.0 in the JSON parse. Only year, id, dayCount,
     * bidSubmissionCount and bidOpportunityCount use Int.
     */
    @SerializedName("processingCount")
    var processingCount:Double = 0.0

    @SerializedName("processingAmount")
    var processingAmount:Double = 0.0

    @SerializedName("totalAmount")
    var totalAmount:Double = 0.0

    @SerializedName("potentialCount")
    var potentialCount:Double = 0.0

    @SerializedName("potentialAmount")
    var potentialAmount:Double = 0.0

    @SerializedName("tenderCount")
    var tenderCount:Double = 0.0

    @SerializedName("tenderAmount")
    var tenderAmount:Double = 0.0

    @SerializedName("tenderBuildingFloorArea")
    var tenderBuildingFloorArea:Double = 0.0

    @SerializedName("tenderBuildingFloorAmount")
    var tenderBuildingFloorAmount:Double = 0.0

    @SerializedName("waitForResultCount")
    var waitForResultCount:Double= 0.0

    @SerializedName("waitForResultAmount")
    var waitForResultAmount:Double = 0.0

    @SerializedName("waitForResultBuildingFloorArea")
    var waitForResultBuildingFloorArea:Double = 0.0

    @SerializedName("waitForResultBuildingFloorAmount")
    var waitForResultBuildingFloorAmount:Double = 0.0

    @SerializedName("winningOfBidCount")
    var winningOfBidCount:Double = 0.0

    @SerializedName("winningOfBidAmount")
    var winningOfBidAmount:Double = 0.0

    @SerializedName("winningOfBidBuildingFloorArea")
    var winningOfBidBuildingFloorArea:Double = 0.0

    @SerializedName("winningOfBidBuildingFloorAmount")
    var winningOfBidBuildingFloorAmount:Double = 0.0

    @SerializedName("winningOfBidPer")
    var winningOfBidPer:Double = 0.0

    @SerializedName("winningOfBidTotalAmount")
    var winningOfBidTotalAmount:Double = 0.0

    @SerializedName("winningOfBidTargetAmount")
    var winningOfBidTargetAmount:Double = 0.0

    @SerializedName("winningOfBidTargetPer")
    var winningOfBidTargetPer:Double= 0.0

    /**
     * A Long, unlike the other amounts, which are Double. A decimal value such as 1500.5 under
     * this key makes Gson throw rather than round.
     */
    @SerializedName("kpiTargetAmount")
    var kpiTargetAmount:Long = 0

    @SerializedName("kpiTargetTotalAmount")
    var kpiTargetTotalAmount:Long = 0

    @SerializedName("targetAmount")
    var targetAmount:Double = 0.0

    @SerializedName("totalTargetAmount")
    var totalTargetAmount:Double = 0.0

    @SerializedName("achievedPercent")
    var achievedPercent:Double = 0.0

    @SerializedName("winningOfBidTargetPercent")
    var winningOfBidTargetPercent:Double = 0.0

    @SerializedName("winningBidOfDayTargetAmount")
    var winningBidOfDayTargetAmount:Double = 0.0

    @SerializedName("winningBidOfDayCompareTargetAmount")
    var winningBidOfDayCompareTargetAmount:Double = 0.0

    @SerializedName("winningOfBidCompareTenderPer")
    var winningOfBidCompareTenderPer:Double = 0.0

    @SerializedName("winningOfBidCompareTotalBidPer")
    var winningOfBidCompareTotalBidPer:Double = 0.0

    @SerializedName("winningOfBidPercent")
    var winningOfBidPercent:Double = 0.0

    /**
     * Nullable, with a default of 0. It stays 0 when the key is absent and is null only when the
     * JSON sends null explicitly.
     */
    @SerializedName("id")
    var id:Int? = 0

    @SerializedName("tradeName")
    var tradeName:String? = null

    @SerializedName("isFilterTime")
    var isFilterTime:Boolean = false

    @SerializedName("chairEmployee")
    var chairEmployee:Employee? = null


    @SerializedName("bidSubmissionCount")
    var bidSubmissionCount:Int = 0

    /**
     * Child reports reuse this class, so the whole key mapping applies again at each level of
     * nesting. Each child may carry its own opportunityName, amount and costOfSubmissions.
     */
    @SerializedName("bidOpportunitys")
    var bidOpportunitys:ArrayList<ReportObj>? = null

    @SerializedName("bidOpportunityCount")
    var bidOpportunityCount:Int = 0

    @SerializedName("reportKPIBidderRoleDetails")
    var reportKPIBidderRoleDetails:ArrayList<ReportItem>? = null

    @SerializedName("kpiLocationDetails")
    var kpiLocationDetails:ArrayList<ReportItem>? = null

    @SerializedName("kpiGroupChairs")
    var kpiGroupChairs:ArrayList<ReportItem>? = null

    @SerializedName("opportunityName")
    var opportunityName:String? = null

    @SerializedName("projectName")
    var projectName:String? = null

    @SerializedName("amount")
    var amount:Double = 0.0

    @SerializedName("totalCostOfSubmission")
    var totalCostOfSubmission:Double = 0.0

    /**
     * Starts as an empty list, so it can be iterated without a null check when the key is absent.
     * totalCostOfSubmission is read from its own key, not summed from this list.
     */
    @SerializedName("costOfSubmissions")
    var costOfSubmissions:ArrayList<Double> = ArrayList()


}
