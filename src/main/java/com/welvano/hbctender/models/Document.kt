package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Properties initialize in declaration order, so closingTime starts as 0, copied from quantity's
 * initializer. Later changes to quantity do not affect it. Java serialization of an instance also
 * serializes the attentiveDocuments list.
 */
class Document : Serializable {
    /**
     * Số lượng tài liệu nhận
     */
    @SerializedName("quantity")
    var quantity: Long? = 0

    /**
     * Số lượng tài liệu nhận
     */
    @SerializedName("quantityDesc")
    var quantityDesc: String? = null


    @SerializedName("destination")
    var destination: String? = null

    /**
     * Ngay khóa hồ sơ
     */
    @SerializedName("closingTime")
    var closingTime: Long? = quantity

    /**
     * Ngay khóa hồ sơ
     */
    @SerializedName("closingTimeDesc")
    var closingTimeDesc: String? = null


    /**
     * Ngôn ngữ, Hợp đồng bằng
     */
    @SerializedName("languages")
    var languages: String? = null

    /**
     * Người phụ trách nhận hồ sơ,
     */
    @SerializedName("receivedPerson")
    var receivedPerson: String? = null

    /**
     * Các tài liệu cần lưu ý khi nộp hồ sơ,
     */
    @SerializedName("attentiveDocuments")
    var attentiveDocuments: ArrayList<String>? = null
}
