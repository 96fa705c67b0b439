/*
 * Holds one plan assignment as Gson maps it from JSON: the staff in each role as Employee objects,
 * key personnel and tasks as lists, and the signing, draft and approval-submission flags next to
 * the date and duration values. It is Serializable, so writing an instance with Java serialization
 * also requires Employee, Personal and TasksPlanAssignment to be Serializable.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PlanAssignment: Serializable {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("approvedEmployee")
    var approvedEmployee: Employee? = null
    @SerializedName("bimDepartmentEmployee")
    var bimDepartmentEmployee: Employee? = null
    @SerializedName("createdEmployee")
    var createdEmployee: Employee? = null
    @SerializedName("keyPersonals")
    var keyPersonals: ArrayList<Personal>? = null
    @SerializedName("projectDirectorEmployee")
    var projectDirectorEmployee: Employee? = null
    @SerializedName("projectInformation")
    var projectInformation: String? = null
    @SerializedName("tasks")
    var tasks: ArrayList<TasksPlanAssignment>? = null
    @SerializedName("technicalDepartmentEmployee")
    var technicalDepartmentEmployee: Employee? = null
    @SerializedName("tenderDepartmentEmployee")
    var tenderDepartmentEmployee: Employee? = null
    @SerializedName("updatedEmployee")
    var updatedEmployee: Employee? = null
    /**
     * Nullable fields with non-null defaults keep the default when the JSON key is absent but
     * become null when the key is present with a null value, so readers must handle both 0 and
     * null.
     */
    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int? = 0
    @SerializedName("isSignedByPreparedPerson")
    var isSignedByPreparedPerson: Boolean? = false
    @SerializedName("isSignedByApprovalPerson")
    var isSignedByApprovalPerson: Boolean? = false
    /**
     * Dates and durations stay raw Long values; nothing here converts or formats them.
     */
    @SerializedName("createDate")
    var createDate: Long? = 0L
    @SerializedName("startDate")
    var startDate: Long? = 0L
    @SerializedName("finishDate")
    var finishDate: Long? = 0L
    @SerializedName("deadline")
    var deadline: Long? = 0L
    @SerializedName("duration")
    var duration: Long? = 0L
    @SerializedName("queryDeadline")
    var queryDeadline: Long? = 0L
    @SerializedName("isDraftVersion")
    var isDraftVersion: Boolean? = false
    @SerializedName("approvedDate")
    var approvedDate: Long? = 0L
    @SerializedName("createdDate")
    var createdDate: Long? = 0L
    @SerializedName("isSendTPDTApproval")
    var isSendTPDTApproval: Boolean? = false
}
