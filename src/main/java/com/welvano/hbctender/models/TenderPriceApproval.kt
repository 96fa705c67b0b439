/*
 * Holds one tender price approval record as mapped by Gson, with each property bound to the JSON
 * key in its SerializedName annotation. It groups nested sections (project information, technique,
 * contract condition, tentative tender price), the people involved, per-role approval flags and
 * version markers. Each initial value is what a field keeps when its key is absent from the JSON.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

class TenderPriceApproval {
    @SerializedName("id")
    var id = 0

    @SerializedName("projectInformation")
    var projectInformation: PriceApprovalProjectInformation? = null

    @SerializedName("technique")
    var technique: PriceApprovalTechnique? = null

    @SerializedName("contractCondition")
    var contractCondition: PriceApprovalContractCondition? = null

    @SerializedName("tentativeTenderPrice")
    var tentativeTenderPrice: PriceApprovalTentativeTenderPrice? = null

    @SerializedName("createdDate")
    var createdDate: Long = 0

    @SerializedName("sendApprovalTime")
    var sendApprovalTime: Long = 0

    @SerializedName("approvalDate")
    var approvalDate: Long = 0

    @SerializedName("isSendTPDTApproval")
    var isSendTPDTApproval = false

    @SerializedName("tenderManager")
    var tenderManager: EmployeeSummary? = null

    @SerializedName("tpdtApproval")
    var tpdtApproval: List<Employee>? = null

    @SerializedName("tenderLeader")
    var tenderLeader: EmployeeSummary? = null

    @SerializedName("gdApproval")
    var gdApproval: List<Employee>? = null

    /**
     * This is a nullable Boolean, unlike isSendApproval, so a missing or JSON-null value stays
     * null and can be told apart from an explicit false; the next two flags follow the same rule.
     */
    @SerializedName("isApprovedByTenderManager")
    var isApprovedByTenderManager: Boolean? = null

    @SerializedName("isApprovedByTenderLeader")
    var isApprovedByTenderLeader: Boolean? = null

    @SerializedName("isApprovedByBoardOfDirector")
    var isApprovedByBoardOfDirector: Boolean? = null

    @SerializedName("documentName")
    var documentName: String? = null

    @SerializedName("isSendApproval")
    var isSendApproval = false

    @SerializedName("createdEmployee")
    var createdEmployee: ShortEmployee? = null

    @SerializedName("updatedEmployee")
    var updatedEmployee: ShortEmployee? = null

    @SerializedName("isOfficalVersion")
    var isOfficalVersion = false

    @SerializedName("isDraftVersion")
    var isDraftVersion = false

    @SerializedName("otherCompany")
    var otherCompany: String? = null

    @SerializedName("otherCompanyCustomer")
    var otherCompanyCustomer: String? = null

    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int? = 0

    @SerializedName("interviewTimes")
    var interviewTimes = 0

    /**
     * This is set once at construction from bidOpportunityId's initial value of 0, so it starts at
     * 0; the two fields are not linked afterwards, and JSON sets each one independently.
     */
    @SerializedName("approvalTimes")
    var approvalTimes: Int? = bidOpportunityId

    @SerializedName("versionNumber")
    var versionNumber = 1

    @SerializedName("actionAllowed")
    var actionAllowed: Boolean? = null
}
