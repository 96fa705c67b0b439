/*
 * A user's profile as Gson maps it: names, login name, contact details, avatar, three KeyValue
 * groupings and a list of permission strings. Every field is nullable and starts null, so missing
 * keys stay null.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class User : Serializable {
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("userName")
    var userName: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("department")
    var department: KeyValue? = null
    @SerializedName("level")
    var level: KeyValue? = null
    @SerializedName("userGroup")
    var userGroup: KeyValue? = null
    @SerializedName("permissions")
    var permissions: List<String>? = null
}
