/*
 * Carries one document record mapped to JSON by Gson. It holds names and descriptions, its type as
 * a KeyValue, the employees linked to its upload, a file reference, a version and several
 * timestamps.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BidDocument: Serializable {

    /**
     * The Long date fields are non-null, so a missing key reads as 0, not null.
     */
    @SerializedName("contractDate")
    var contractDate: Long = 0

    @SerializedName("createdDate")
    var createdDate: Long = 0

    /**
     * desc and description come from two separate keys and are never merged here.
     */
    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("documentName")
    var documentName: String? = null

    @SerializedName("documentType")
    var documentType: KeyValue? = null

    @SerializedName("fileGuid")
    var fileGuid: String? = null

    /**
     * Unlike the dates, id is nullable and starts as null, so callers must check it before use.
     */
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("receivedDate")
    var receivedDate: Long = 0

    @SerializedName("status")
    var status: String? = null

    @SerializedName("uploadByEmployee")
    var uploadByEmployee: Employee? = null

    @SerializedName("uploadDate")
    var uploadDate: Long = 0

    @SerializedName("uploadedBy")
    var uploadedBy: Employee? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("version")
    var version: String? = null

    /**
     * isApproved defaults to false but is nullable, so an explicit JSON null can replace the
     * default.
     */
    @SerializedName("isApproved")
    var isApproved: Boolean? = false

    @SerializedName("interviewTime")
    var interviewTime : Int? = 0

}
