/*
 * Pairs a value text with a tender document type id. Gson leaves either one null when it is
 * missing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KeyValuePermission : Serializable {
    @SerializedName("value")
    var value: String? = null
    @SerializedName("tenderDocumentTypeId")
    var tenderDocumentTypeId: Int? = null
}
