/*
 * Holds one row of report data, filled either by Gson from JSON keys that match its property names
 * or by one of the secondary constructors. Each constructor sets only its own parameters and
 * leaves every other field at its declared default. It implements Serializable so it can go
 * through Java object serialization, which also needs the nested types such as Location and
 * ChairDetail to allow it.
 */
package com.welvano.hbctender.models

import com.welvano.hbctender.models.input.ChairDetail
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportItem : Serializable {

    @SerializedName("achievedPercent")
    var achievedPercent: Double = 0.0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("note")
    var note: String = ""

    @SerializedName("targetNote")
    var targetNote: String = ""

    /**
     * These totals are Long while the percentages and amounts nearby are Double, so Gson rejects a
     * fractional value such as 12.5 here instead of rounding it.
     */
    @SerializedName("kpiTarget")
    var kpiTarget: Long = 0

    @SerializedName("kpiTargetAmount")
    var kpiTargetAmount: Long = 0

    @SerializedName("totalAmount")
    var totalAmount: Long = 0

    @SerializedName("quaterOfYear")
    var quaterOfYear: KeyValue? = null

    @SerializedName("location")
    var location: Location? = null

    /**
     * When the JSON omits one of these keys, the list stays null rather than empty, so readers
     * must null-check before iterating.
     */
    @SerializedName("kpiLocationDetails")
    var kpiLocationDetails: ArrayList<Location>? = null

    @SerializedName("chairDetail")
    var chairDetail: ArrayList<ChairDetail>? = null

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("winningOfBidAmount")
    var winningOfBidAmount: Double = 0.0

    @SerializedName("winningOfBidPer")
    var winningOfBidPer: Double = 0.0

    @SerializedName("winningOfBidValueAmount")
    var winningOfBidValueAmount: Double = 0.0

    /**
     * The next fields have no annotation, and Gson's default naming still binds each one to a key
     * spelled exactly like the property.
     */
    var opportunityName: String? = ""

    var projectName: String? = ""

    var tradeName: String? = ""

    var totalCostOfSubmission: Double? = 0.0

    var totalCostOfSubmissionVAT: Double? = 0.0

    var id: Int? = 0

    var chairEmployee: Employee? = null

    @SerializedName("bidderRole")
    var bidderRole: KeyValue? = null

    @SerializedName("winningOfBidTargetPercent")
    var winningOfBidTargetPercent: Double = 0.0

    @SerializedName("totalTargetAmount")
    var totalTargetAmount: Double = 0.0

    @SerializedName("winningOfBidPercent")
    var winningOfBidPercent: Double = 0.0

    var bidSubmissionCount: Int = 0

    @SerializedName("kpiGroup")
    var kpiGroup: KPIGroup? = null

    /**
     * This constructor runs every field initializer, so an instance Gson builds starts from zeros,
     * empty strings and nulls before JSON values are copied in.
     */
    constructor() {

    }

    /**
     * The five-argument form sets targetNote and leaves note empty, while the four-argument form
     * below does the reverse.
     */
    constructor(title: String, winningOfBidTargetPercent: Double, totalTargetAmount: Double, winningOfBidPercent: Double, targetNote: String) {
        this.winningOfBidTargetPercent = winningOfBidTargetPercent
        this.totalTargetAmount = totalTargetAmount
        this.winningOfBidPercent = winningOfBidPercent
        this.targetNote = targetNote
        this.title = title
    }

    constructor(title: String, winningOfBidTargetPercent: Double, totalTargetAmount: Double, note: String) {
        this.winningOfBidTargetPercent = winningOfBidTargetPercent
        this.totalTargetAmount = totalTargetAmount
        this.note = note
        this.title = title
    }

    /**
     * The overload is chosen by the type of the second argument: ReportItem("A", 3, 500.0, "n")
     * sets bidSubmissionCount to 3, but ReportItem("A", 3.0, 500.0, "n") sets
     * winningOfBidTargetPercent to 3.0, since Kotlin never widens Int to Double.
     */
    constructor(title: String, bidSubmissionCount: Int, totalTargetAmount: Double, note: String) {
        this.bidSubmissionCount = bidSubmissionCount
        this.totalTargetAmount = totalTargetAmount
        this.note = note
        this.title = title
    }

    /**
     * Values are stored as given, so a null name replaces the empty-string default, and
     * totalCostOfSubmissionVAT stays 0.0.
     */
    constructor(id: Int?, opportunityName: String?, projectName: String?, chairEmployee: Employee?, totalCostOfSubmission: Double?, tradeName: String?) {
        this.id = id
        this.opportunityName = opportunityName
        this.projectName = projectName
        this.tradeName = tradeName
        this.totalCostOfSubmission = totalCostOfSubmission
        this.chairEmployee = chairEmployee
    }

    /**
     * Only the two cost totals are set, so title stays empty and id stays 0.
     */
    constructor(totalCostOfSubmission: Double, totalCostOfSubmissionVAT: Double) {
        this.totalCostOfSubmission = totalCostOfSubmission
        this.totalCostOfSubmissionVAT = totalCostOfSubmissionVAT
    }
}
