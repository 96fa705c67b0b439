/*
 * A mutable record of one tender's terms, such as fees, deposits, securities, warranty, payment
 * terms, dates, contract choices and requirements, filled from JSON by Gson and handed around
 * through Java serialization. Every property is nullable and has a default, so the class has a
 * no-argument constructor that Gson can call before it sets the fields. Currency and unit pairs
 * use KeyValue, contract choices use Contract, and the requirement list uses Requirement. Two
 * properties hold nested TenderObj instances, so one tender can carry separate HSMT and HBC sets
 * of the same fields.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of an instance also writes every non-null nested KeyValue, Contract,
 * Requirement and TenderObj, so each of those classes must be Serializable or writing fails with
 * NotSerializableException.
 */
class TenderObj : Serializable {
    /**
     * Gson maps each property by its SerializedName string and not by the Kotlin name, so renaming
     * a property is harmless, but editing an annotation string stops that JSON key from being
     * read.
     */
    @SerializedName("feeOfTenderInvitationDocumentCurrency")
    var feeOfTenderInvitationDocumentCurrency: KeyValue?= null

    @SerializedName("feeOfTenderInvitationDocumentDesc")
    var feeOfTenderInvitationDocumentDesc:  String?=null

    /**
     * A key missing from the JSON leaves the default here (0.0). An explicit JSON null replaces it
     * with null, because Gson writes nulls into boxed fields.
     */
    @SerializedName("feeOfTenderInvitationDocument")
    var feeOfTenderInvitationDocument:  Double?=0.0

    @SerializedName("tenderDocumentDepositDesc")
    var tenderDocumentDepositDesc:  String?=null

    @SerializedName("tenderDocumentDepositCurrency")
    var tenderDocumentDepositCurrency:  KeyValue?=null

    @SerializedName("tenderDocumentDeposit")
    var tenderDocumentDeposit: Long?=0

    @SerializedName("warrantyPeriodDesc")
    var warrantyPeriodDesc:  String?=null

    @SerializedName("warrantyPeriodUnit")
    var warrantyPeriodUnit:  KeyValue?=null

    @SerializedName("warrantyPeriod")
    var warrantyPeriod:  Long?=0


    @SerializedName("tenderGuaranteeValueDesc")
    var tenderGuaranteeValueDesc:  String?=null

    @SerializedName("tenderGuaranteeValue")
    var tenderGuaranteeValue: Double?=0.0


    @SerializedName("tenderGuaranteeEfficiency")
    var tenderGuaranteeEfficiency:  String?=null

    @SerializedName("tenderSecurityDesc")
    var tenderSecurityDesc:  String?=null

    @SerializedName("tenderSecurityCurrency")
    var tenderSecurityCurrency:  KeyValue?=null

    @SerializedName("tenderSecurity")
    var tenderSecurity: Long?=0

    @SerializedName("performanceSecurityDesc")
    var performanceSecurityDesc:  String?=null

    @SerializedName("performanceSecurity")
    var performanceSecurity: Int?=0


    /**
     * The key is matched exactly as spelled, so it must stay identical to the server's key even
     * where it differs from similar names nearby.
     */
    @SerializedName("progressComletionDate")
    var progressComletionDate:  String?=null

    @SerializedName("delayDamagesForTheWorksDesc")
    var delayDamagesForTheWorksDesc:  String?=null

    @SerializedName("delayDamagesForTheWorks")
    var delayDamagesForTheWorks: Double?=0.0

    @SerializedName("progressStartDate")
    var progressStartDate: Long?=0

    @SerializedName("isProgressCompletionDate")
    var isProgressCompletionDate: Boolean?= false

    @SerializedName("progressCompletionContractorDate")
    var progressCompletionContractorDate:  String?=null

    @SerializedName("monthlyPaymentOrMilestone")
    var monthlyPaymentOrMilestone:  KeyValue?=null

    @SerializedName("advancePaymentDesc")
    var advancePaymentDesc:  String?=null

    @SerializedName("advancePayment")
    var advancePayment: Int?=0

    @SerializedName("retentionMoneyDesc")
    var retentionMoneyDesc:  String?=null

    @SerializedName("retentionMoney")
    var retentionMoney: Int?=0


    @SerializedName("tenderEvaluationSteps")
    var tenderEvaluationSteps:  String?=null

    @SerializedName("specialCondition")
    var specialCondition:  String?=null

    @SerializedName("insurance")
    var insurance:  String?=null


    @SerializedName("taxTypes")
    var taxTypes:  ArrayList<KeyValue>?=null

    @SerializedName("contractType")
    var contractType:  Contract?=null


    @SerializedName("hbcContractCondition")
    var hbcContractCondition:  Contract?=null

    @SerializedName("hsmtContractCondition")
    var hsmtContractCondition:  Contract?=null

    @SerializedName("typeOfContract")
    var typeOfContract:  String?=null

    @SerializedName("date")
    var date: Long?= 0

    @SerializedName("expectedDate")
    var expectedDate: Long?= 0

    @SerializedName("isSigned")
    var isSigned: Boolean?= false

    /**
     * Unlike isSigned, this starts as null rather than false, so callers can tell "no answer
     * received" apart from an explicit false.
     */
    @SerializedName("isAgreed")
    var isAgreed: Boolean?= null


    /**
     * This stays null, not an empty list, when the key is absent, so readers must null-check
     * before iterating.
     */
    @SerializedName("requimentDetails")
    var requimentDetails: ArrayList<Requirement>?=null

    @SerializedName("reason")
    var reason:  String?=null

    @SerializedName("currency")
    var currency:  KeyValue?=null

    @SerializedName("timeForCompletionUnit")
    var timeForCompletionUnit: KeyValue? = null

    @SerializedName("timeForCompletionDesc")
    var timeForCompletionDesc: String? = null

    @SerializedName("timeForCompletion")
    var timeForCompletion: Double? = 0.0

    @SerializedName("commencementDateDesc")
    var commencementDateDesc: String? = null

    @SerializedName("commencementDate")
    var commencementDate: Long? = 0

    @SerializedName("tenderEfficiency")
    var tenderEfficiency: String? = null

    @SerializedName("tenderEvaluationStep1")
    var tenderEvaluationStep1: String? = null

    @SerializedName("tenderEvaluation")
    var tenderEvaluation: String? = null

    @SerializedName("tenderEvaluationStep2")
    var tenderEvaluationStep2: String? = null

    /**
     * These two fields nest the same type. A chain of them that loops back to an earlier object
     * would make Gson's toJson recurse without end, while Java serialization handles such
     * back-references.
     */
    @SerializedName("hsmtTenderCondition")
    var hsmtTenderCondition: TenderObj? = null

    @SerializedName("hbcTenderCondition")
    var hbcTenderCondition: TenderObj? = null
}
