/*
 * A Gson model whose fields all start null, so keys absent from the JSON stay null. Company and
 * ClosingTime are nested parts. Company.contactPerson is itself a Contact, so the structure can
 * nest further.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Either a tender clarification (consultant, employer, closingTime) or a contact person (name,
 * address, email, level), as in Employee.contactPerson.
 */
class Contact : Serializable {
    @SerializedName("consultant")
    var consultant: Company? = null
    @SerializedName("employer")
    var employer: Company? = null
    /**
     * The JSON closingTime object carries its own closingTime number alongside desc.
     */
    @SerializedName("closingTime")
    var closingTime: ClosingTime? = null

    @SerializedName("name")
    var name: String? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("level")
    var level: String? = null

    class Company : Serializable {
        @SerializedName("companyName")
        var companyName: String? = null
        @SerializedName("companyAddress")
        var companyAddress: String? = null
        @SerializedName("contactPerson")
        var contactPerson: Contact? = null
    }

    class ClosingTime : Serializable {
        @SerializedName("closingTime")
        var closingTime: Long? = null
        @SerializedName("desc")
        var desc: String? = null
    }
}
