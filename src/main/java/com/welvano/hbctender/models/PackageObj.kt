/*
 * Holds one bid opportunity record as Gson reads it from and writes it to JSON, with each field
 * bound to its key by @SerializedName, and it is Serializable so the whole object graph can go
 * through Java serialization. Gson builds it through the implicit no-argument constructor, so a
 * key missing from the JSON keeps the initializer value: null for references, 0 or 0.0 for
 * numbers, and false for the non-null flags. Nested records such as Employee, Customer and
 * KeyValue, and the child PackageObj entries in incurredBidOpportunity, are filled by the same
 * mapping.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of an instance also writes every non-null nested object, so any referenced
 * type that is not Serializable makes the write fail with NotSerializableException.
 */
class PackageObj : Serializable {
    @SerializedName("acceptanceReasons")
    var acceptanceReasons: ArrayList<String>? = null
    @SerializedName("additionalNote")
    var additionalNote: String? = null
    /**
     * Gson does not store a JSON null into a primitive field, so a null amount leaves 0.0 in
     * place.
     */
    @SerializedName("amount")
    var amount: Double = 0.0
    @SerializedName("approvalEmployeeIds")
    var approvalEmployeeIds: ArrayList<Int>? = null
    @SerializedName("approvalEmployees")
    var approvalEmployees: ArrayList<Employee>? = null
    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int = 0
    @SerializedName("cancelReasonNames")
    var cancelReasonNames: ArrayList<String>? = null
    @SerializedName("chairEmployee")
    var chairEmployee: Employee? = null
    @SerializedName("classify")
    var classify: KeyValue? = null
    @SerializedName("columnSettings")
    var columnSettings: ArrayList<KeyValue>? = null
    @SerializedName("consultantAddress")
    var consultantAddress: String? = null
    @SerializedName("consultantPhone")
    var consultantPhone: String? = null
    @SerializedName("consultantUnitCustomer")
    var consultantUnitCustomer: Customer? = null
    @SerializedName("createdEmployee")
    var createdEmployee: Employee? = null
    /**
     * Time fields like this one are Long with a 0 default, so a record that omits the key reads as
     * 0 and cannot be told apart from one that sends 0.
     */
    @SerializedName("createdTime")
    var createdTime: Long = 0
    @SerializedName("customer")
    var customer: Customer? = null
    @SerializedName("customerContact")
    var customerContact: Customer? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("documentLink")
    var documentLink: String? = null
    @SerializedName("draftBudgetOfPackageCurrency")
    var draftBudgetOfPackageCurrency: KeyValue? = null
    @SerializedName("draftBudgetOfPackageDesc")
    var draftBudgetOfPackageDesc: String? = null
    @SerializedName("evaluation")
    var evaluation: KeyValue? = null
    @SerializedName("expectedAcceptanceDate")
    var expectedAcceptanceDate: Long = 0
    @SerializedName("hbcRole")
    var hbcRole: KeyValue? = null
    @SerializedName("hsmtStatus")
    var hsmtStatus: KeyValue? = null
    /**
     * Holds child records of the same type, and each child can carry its own list here, so code
     * that walks this recursively has to stop at null or empty lists.
     */
    @SerializedName("incurredBidOpportunity")
    var incurredBidOpportunity: ArrayList<PackageObj>? = null
    @SerializedName("incurredTotalCostOfSubmission")
    var incurredTotalCostOfSubmission: Double = 0.0
    @SerializedName("interviewInvitation")
    var interviewInvitation: Interview? = null
    /**
     * Flags typed Boolean? stay null when the key is absent or null, while those typed Boolean
     * fall back to false, so callers must treat null as a third state for these.
     */
    @SerializedName("isChotHoSo")
    var isChotHoSo: Boolean? = null
    @SerializedName("isClosedHSDT")
    var isClosedHSDT: Boolean? = null
    @SerializedName("isIncurredBidOpportunity")
    var isIncurredBidOpportunity: Boolean = false
    @SerializedName("isSendMailKickOff")
    var isSendMailKickOff: Boolean? = null
    @SerializedName("isSendRequestDeploymentNotice")
    var isSendRequestDeploymentNotice: Boolean = false
    @SerializedName("isSignedContract")
    var isSignedContract: Boolean? = null
    @SerializedName("isSubmittedHSDT")
    var isSubmittedHSDT: Boolean? = null
    @SerializedName("isTemporaryCancel")
    var isTemporaryCancel: Boolean = false
    @SerializedName("job")
    var job: String? = null
    @SerializedName("location")
    var location: KeyValue? = null
    @SerializedName("locationDetail")
    var locationDetail: KeyValue? = null
    /**
     * Gson reads the locationId key as a whole Location object, so a plain JSON number under this
     * key fails to parse.
     */
    @SerializedName("locationId")
    var locationId: Location? = null
    @SerializedName("magnitude")
    var magnitude: String? = null
    @SerializedName("mainBuildingCategory")
    var mainBuildingCategory: KeyValue? = null
    @SerializedName("opportunityName")
    var opportunityName: String? = null
    /**
     * The property name differs from the JSON key, so the property can be renamed as long as the
     * annotation keeps bidOpportunityParentId.
     */
    @SerializedName("bidOpportunityParentId")
    var parentId: Int? = null
    @SerializedName("place")
    var place: String? = null
    @SerializedName("progress")
    var progress: Int = 0
    @SerializedName("projectEstimatedEndDate")
    var projectEstimatedEndDate: Long = 0
    @SerializedName("projectEstimatedStartDate")
    var projectEstimatedStartDate: Long = 0
    @SerializedName("projectName")
    var projectName: String? = null
    @SerializedName("projectNo")
    var projectNo: String? = null
    @SerializedName("projectType")
    var projectType: KeyValue? = null
    @SerializedName("quarter")
    var quarter: KeyType? = null
    @SerializedName("receiveCancelResultDate")
    var receiveCancelResultDate: Long = 0
    @SerializedName("receiveLoseResultDate")
    var receiveLoseResultDate: Long = 0
    @SerializedName("receiveWinResultDate")
    var receiveWinResultDate: Long = 0
    @SerializedName("resultEstimatedDate")
    var resultEstimatedDate: Long = 0
    @SerializedName("stage")
    var stage: KeyValue? = null
    @SerializedName("stageStatus")
    var stageStatus: KeyValue? = null
    @SerializedName("startTrackingDate")
    var startTrackingDate: Long = 0
    @SerializedName("status")
    var status: KeyValue? = null
    @SerializedName("submissionDate")
    var submissionDate: Long = 0
    @SerializedName("totalCostOfSubmission")
    var totalCostOfSubmission: Double = 0.0
    @SerializedName("totalTime")
    var totalTime: String? = null
    @SerializedName("totalTimeUnit")
    var totalTimeUnit: String? = null
    @SerializedName("tradeName")
    var tradeName: String? = null
    @SerializedName("unacceptanceReasons")
    var unacceptanceReasons: ArrayList<String>? = null
    /**
     * An absent key gives 0.0, but an explicit JSON null gives null, so readers can see either
     * value when there is no data.
     */
    @SerializedName("floorArea")
    var floorArea: Double? = 0.0
    @SerializedName("draftBudgetOfPackage")
    var draftBudgetOfPackage: Double? = 0.0

}
