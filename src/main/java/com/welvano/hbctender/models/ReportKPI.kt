/*
 * Holds one report result as Gson reads it from JSON: Double totals and counts, a year and an
 * isFilterTime flag, plus nested objects and lists typed as ReportWinningOfBids, KpiQuaterOfYear,
 * ReportByProfileProjects and ReportKPIBidderRolesDetails. It declares no constructor and every
 * property has an initializer, so Kotlin supplies a no-argument constructor. A parsed instance
 * therefore keeps these defaults for any key the JSON leaves out.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportKPI : Serializable {

    @SerializedName("totalAmount")
    var totalAmount: Double = 0.0

    @SerializedName("location")
    var location: Location? = null

    @SerializedName("kpiQuaterOfYearByLocation")
    var kpiQuaterOfYearByLocation: ArrayList<KpiQuaterOfYear>? = null

    /**
     * This list shares its element type with reportPotentials and reportWinningOfBids, while the
     * four reportWinningOfBidBy fields further down each hold a single object instead of a list.
     */
    @SerializedName("reportWinningOfBidByLocations")
    var reportWinningOfBidByLocations: ArrayList<ReportWinningOfBids>? = null

    @SerializedName("tenderGFA")
    var tenderGFA: Double = 0.0

    /**
     * Counts are stored as Double like the amounts, so an integer 4 in the JSON reads back as 4.0
     * and needs converting before use as a size or index.
     */
    @SerializedName("tenderCount")
    var tenderCount: Double = 0.0

    @SerializedName("tenderAmount")
    var tenderAmount: Double = 0.0

    @SerializedName("processingCount")
    var processingCount: Double = 0.0

    @SerializedName("processingAmount")
    var processingAmount: Double = 0.0

    @SerializedName("potentialCount")
    var potentialCount: Double = 0.0

    @SerializedName("potentialAmount")
    var potentialAmount: Double = 0.0

    @SerializedName("evaluation")
    var evaluation: KeyValue? = null

    @SerializedName("category")
    var category: CategoryConstruction? = null

    @SerializedName("constructionType")
    var constructionType: CategoryConstruction? = null

    @SerializedName("winningOfBidCount")
    var winningOfBidCount: Double = 0.0

    @SerializedName("winningOfBidAmount")
    var winningOfBidAmount: Double = 0.0

    @SerializedName("winningOfBidPercent")
    var winningOfBidPercent: Double = 0.0

    @SerializedName("averageTime")
    var averageTime: Double = 0.0

    /**
     * Annotation strings must match the JSON keys letter for letter. Renaming the property is
     * harmless, but changing the string makes Gson skip the unknown key and leave the default.
     */
    @SerializedName("averageBidSubmitssionCount")
    var averageBidSubmitssionCount: Double = 0.0

    @SerializedName("totalCFA")
    var totalCFA: Double = 0.0

    @SerializedName("year")
    var year: Int = 0

    /**
     * This stays false when the key is absent, which looks the same to a reader as an explicit
     * false.
     */
    @SerializedName("isFilterTime")
    var isFilterTime: Boolean = false

    @SerializedName("totalTargetAmount")
    var totalTargetAmount: Double = 0.0

    @SerializedName("details")
    var details: ArrayList<DetailsFloorAreaType>? = null

    @SerializedName("chairEmployee")
    var chairEmployee: Employee? = null

    @SerializedName("kpiQuaterOfYear")
    var kpiQuaterOfYear: ArrayList<KpiQuaterOfYear>? = null

    @SerializedName("reportPotentials")
    var reportPotentials: ArrayList<ReportWinningOfBids>? = null

    @SerializedName("reportWinningOfBidByConstrcutionType")
    var reportWinningOfBidByConstrcutionType: ReportWinningOfBids? = null

    @SerializedName("reportWinningOfBidByBidder")
    var reportWinningOfBidByBidder: ReportWinningOfBids? = null

    @SerializedName("reportWinningOfBidByCategory")
    var reportWinningOfBidByCategory: ReportWinningOfBids? = null

    @SerializedName("reportWinningOfBidByChairEmployee")
    var reportWinningOfBidByChairEmployee: ReportWinningOfBids? = null

    /**
     * These three lists share the ReportByProfileProjects element type, so code that renders one
     * of them can render the others.
     */
    @SerializedName("reportByProfileProjects")
    var reportByProfileProjects: ArrayList<ReportByProfileProjects>? = null

    @SerializedName("reportByCustomers")
    var reportByCustomers: ArrayList<ReportByProfileProjects>? = null

    @SerializedName("reportByChairEmployees")
    var reportByChairEmployees: ArrayList<ReportByProfileProjects>? = null

    @SerializedName("reportWinningOfBids")
    var reportWinningOfBids: ArrayList<ReportWinningOfBids>? = null

    @SerializedName("reportKPIBidderRolesDetails")
    var reportKPIBidderRolesDetails: ArrayList<ReportKPIBidderRolesDetails>? = null

    /**
     * This is the only unannotated property here, and Gson still reads it from an employeeName
     * key; it defaults to an empty string, not null.
     */
    var employeeName: String? = ""

}
