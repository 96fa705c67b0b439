package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Contract terms mapped from JSON by Gson. The class has a no-arg constructor, so Gson runs the
 * initializers and a missing key keeps its default, such as 0.0. An explicit JSON null still sets
 * the nullable numeric fields to null. Java serialization of an instance also serializes the
 * insurranceMachineOfContractor list.
 */
class Contract : Serializable {
    /**
     * Loại hợp đồng
     */
    @SerializedName("contractType")
    var contractType: String? = null

    /**
     * Loại tiền thanh toán
     */
    @SerializedName("paymentType")
    var paymentType: String? = null

    /**
     * Vật tư thiết bị của chủ đầu tư
     */
    @SerializedName("paymentMaterialOnSite")
    var paymentMaterialOnSite: String? = null

    /**
     * Bảo hiểm và xây dựng / bảo hiểu bên thứ 3
     */
    @SerializedName("insurranceConstructionAnd3rdPart")
    var insurranceConstructionAnd3rdPart: String? = null

    /**
     * Bảo hiểm nhân công và máy thi công
     */
    @SerializedName("insurranceMachineOfContractor")
    var insurranceMachineOfContractor: ArrayList<String>? = null


    /**
     * Tiến độ bảo lãnh hiệu lực
     */
    @SerializedName("executiveGuaranteePercentDesc")
    var executiveGuaranteePercentDesc: String? = null

    /**
     * Tiền bảo lãnh tạm ứng / ban đầu
     */
    @SerializedName("advanceGuaranteePercentDesc")
    var advanceGuaranteePercentDesc: String? = null

    /**
     * Tiến độ bảo lãnh hiệu lực
     */
    @SerializedName("executiveGuaranteeEfficiency")
    var executiveGuaranteeEfficiency: String? = null

    /**
     * Tiền bảo lãnh tạm ứng / ban đầu
     */
    @SerializedName("advanceGuaranteeEfficiency")
    var advanceGuaranteeEfficiency: String? = null

    /**
     * Bảo hiểm nhân công
     */
    @SerializedName("insurancePersonOfContractor")
    var insurancePersonOfContractor: String? = null

    /**
     * Các ghi chú
     */
    @SerializedName("desc")
    var desc: String? = null

    /**
     * Bảo lãnh thực hiện hợp đồng (%)
     */
    @SerializedName("executiveGuaranteePercent")
    var executiveGuaranteePercent: Double? = 0.0

    /**
     * Bảo lãnh tạm ứng (%)
     */
    @SerializedName("advanceGuaranteePercent")
    var advanceGuaranteePercent: Double? = 0.0

    /**
     * Thời gian thanh toán
     */
    @SerializedName("paymentTime")
    var paymentTime: Long? = 0

    /**
     * Text-only field with no numeric counterpart, unlike retainedPercent and retainedLimit. The
     * numeric fields are each paired with a "Desc" string.
     */
    @SerializedName("retainedPayment")
    var retainedPayment: String? = null


    /**
     * Text form of paymentTime. The two are mapped separately, so one can be set while the other
     * stays null or 0.
     */
    @SerializedName("paymentTimeDesc")
    var paymentTimeDesc: String? = null


    /**
     * Thanh toán giữ lại (%)
     */
    @SerializedName("retainedPercent")
    var retainedPercent: Double? = 0.0

    /**
     * Miễn thanh toán giữ lại
     */
    @SerializedName("retainedPercentDesc")
    var retainedPercentDesc: String? = null

    /**
     * Thanh toán giữ lại tối đa
     */
    @SerializedName("retainedLimit")
    var retainedLimit: Double? = 0.0

    /**
     * Thanh toán giữ lại tối đa
     */
    @SerializedName("retainedLimitDesc")
    var retainedLimitDesc: String? = null

    /**
     * Phạt nếu quá hạn (%/ngày)
     */
    @SerializedName("punishhOverduePercent")
    var punishhOverduePercent: Double? = 0.0


    /**
     * Phạt nếu quá hạn (%/ngày)
     */
    @SerializedName("punishhOverduePercentDesc")
    var punishhOverduePercentDesc: String? = null

    /**
     * Phạt nếu quá hạn tối đa
     */
    @SerializedName("punishhOverdueLimit")
    var punishhOverdueLimit: Double? = 0.0

    /**
     * Phạt nếu quá hạn tối đa
     */
    @SerializedName("punishhOverdueLimitDesc")
    var punishhOverdueLimitDesc: String? = null


    /**
     * Thời gian bảo hành
     */
    @SerializedName("guaranteeDuration")
    var guaranteeDuration: Long? = 0

    /**
     * Thời gian bảo hành
     */
    @SerializedName("guaranteeDurationDesc")
    var guaranteeDurationDesc: String? = null
}
