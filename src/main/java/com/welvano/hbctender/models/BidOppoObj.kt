/*
 * Gathers each part of one bid opportunity stage as Gson maps it to a JSON object: identifiers,
 * stage and status text, draft and approval flags, the employees who created and updated it, and
 * nested objects for analyses, conditions, documents, work items, project data and stakeholders.
 * Nested types are reused across fields. TenderObj backs six fields, Work three, Employee three
 * and AnalysisObj two, so changing one of those types reshapes every field built on it. Each
 * nested field stays null when its key is missing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BidOppoObj : Serializable {

    /**
     * id and bidOpportunityId come from distinct keys and are both nullable with a default of 0.
     * An absent key reads as 0, while an explicit null gives null.
     */
    @SerializedName("id")
    var id: Int? = 0

    @SerializedName("bidOpportunityId")
    var bidOpportunityId : Int? = 0

    @SerializedName("bidOpportunityStage")
    var bidOpportunityStage: String? = null

    @SerializedName("bidOpportunityStageStatus")
    var bidOpportunityStageStatus : String? = null

    @SerializedName("consultantAnalysis")
    var consultantAnalysis : AnalysisObj? = null

    @SerializedName("contractCondition")
    var contractCondition : TenderObj? = null

    @SerializedName("createdDate")
    var createdDate : Long? = 0

    @SerializedName("createdEmployee")
    var createdEmployee : Employee? = null

    @SerializedName("decisionOfBoardOfGeneralDirector")
    var decisionOfBoardOfGeneralDirector : TenderObj? = null

    @SerializedName("documentName")
    var documentName : String? = null

    @SerializedName("employerAnalysis")
    var employerAnalysis : AnalysisObj? = null

    /**
     * This key and nonminatedSubContractor are matched exactly as spelled, so the annotation
     * strings must stay unchanged even if the properties are renamed.
     */
    @SerializedName("estimatedBudgetOfPakage")
    var estimatedBudgetOfPakage : PackageObj? = null

    @SerializedName("feeOfTenderInvitationDocument")
    var feeOfTenderInvitationDocument : TenderObj? = null

    @SerializedName("internalResourcesEvaluation")
    var internalResourcesEvaluation : EvaluationObj? = null

    @SerializedName("isAgreedParticipating")
    var isAgreedParticipating : Boolean? = false

    @SerializedName("isDraftVersion")
    var isDraftVersion : Boolean? = false

    @SerializedName("mainItemOfTenderSubmission")
    var mainItemOfTenderSubmission : Document? = null

    @SerializedName("materialsTobeSuppliedOrAppointedByOwner")
    var materialsTobeSuppliedOrAppointedByOwner : Work? = null

    @SerializedName("nonminatedSubContractor")
    var nonminatedSubContractor : Work? = null

    @SerializedName("otherSpecialRequirement")
    var otherSpecialRequirement : TenderObj? = null

    @SerializedName("projectImage")
    var projectImage : Image? = null

    @SerializedName("projectInformation")
    var projectInformation : Information? = null

    @SerializedName("requestDocument")
    var requestDocument : Document? = null

    @SerializedName("requestTenderClarification")
    var requestTenderClarification : Contact? = null

    @SerializedName("scopeOfWork")
    var scopeOfWork : Work? = null

    @SerializedName("stakeholder")
    var stakeholder : Stakeholder? = null

    @SerializedName("tenderCondition")
    var tenderCondition : TenderObj? = null

    @SerializedName("tenderDirectorProposal")
    var tenderDirectorProposal: TenderObj? = null

    @SerializedName("tenderDirectorProposalEmployee")
    var tenderDirectorProposalEmployee: Employee? = null

    @SerializedName("updatedEmployee")
    var updatedEmployee : Employee? = null

    @SerializedName("isSendTPDTApproval")
    var isSendTPDTApproval : Boolean? = false

}
