package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization of an Employee also serializes employeeAvatar and contactPerson when they are
 * set.
 */
class Employee : Serializable {
    /**
     * id nhân viên
     */
    @SerializedName("id")
    var id = 0

    /**
     * Mã nhân viên
     */
    @SerializedName("employeeId")
    var employeeId = 0

    /**
     * Mã nhân viên
     */
    @SerializedName("employeeNo")
    var employeeNo: String? = null

    /**
     * Tên nhân viên
     */
    @SerializedName("employeeName")
    var employeeName: String? = null

    /**
     * Giới tính
     */
    @SerializedName("employeeGender")
    var employeeGender: String? = null

    /**
     * Quê quán
     */
    @SerializedName("employeeBirthPlace")
    var employeeBirthPlace: String? = null

    /**
     * Địa chỉ
     */
    @SerializedName("employeeAddress")
    var employeeAddress: String? = null

    /**
     * Email
     */
    @SerializedName("employeeEmail")
    var employeeEmail: String? = null
    @SerializedName("employeeTel")
    var employeeTel: String? = null
    @SerializedName("employeeTel1")
    var employeeTel1: String? = null

    /**
     * Số thẻ căn cước công dân
     */
    @SerializedName("employeeIDNumber")
    var employeeIDNumber: String? = null

    /**
     * Mã số thuế
     */
    @SerializedName("employeeTaxNumber")
    var employeeTaxNumber: String? = null

    /**
     * Số tài khoản
     */
    @SerializedName("employeeBankAccount")
    var employeeBankAccount: String? = null

    /**
     * Ảnh đại diện
     */
    @SerializedName("employeeAvatar")
    var employeeAvatar: Image? = null

    /**
     * Ngày sinh
     */
    @SerializedName("employeeDob")
    var employeeDob: Long = 0

    /**
     * Công ty
     */
    @SerializedName("branchName")
    var branchName: String? = null

    /**
     * Bộ phận
     */
    @SerializedName("departmentName")
    var departmentName: String? = null

    /**
     * Phòng ban
     */
    @SerializedName("departmentRoomName")
    var departmentRoomName: String? = null

    /**
     * Cấp
     */
    @SerializedName("levelName")
    var levelName: String? = null

    /**
     * Người liên hệ
     */
    @SerializedName("contactPerson")
    var contactPerson: Contact? = null
    var isSelected = false

    /**
     * No-arg constructor for Gson, so id, employeeId and employeeDob default to 0 when their keys
     * are absent.
     */
    constructor() {}
    /**
     * Only employeeId is set here. id stays 0, so the two ids can differ.
     */
    constructor(employeeId: Int, employeeName: String?) {
        this.employeeId = employeeId
        this.employeeName = employeeName
    }

    /**
     * Returns an empty string instead of "null" when the name is missing. For example, a null
     * employeeName gives "".
     */
    override fun toString(): String {
        return if (employeeName == null) "" else employeeName!!
    }
}
