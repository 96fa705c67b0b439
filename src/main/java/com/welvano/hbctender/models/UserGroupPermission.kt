/*
 * Carries a user group's id, name and description from JSON, and is Serializable so it can go
 * through Java serialization.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserGroupPermission : Serializable {
    @SerializedName("userGroupId")
    var userGroupId: Int? = 0

    @SerializedName("userGroupName")
    var userGroupName: String? = null

    @SerializedName("userGroupDesc")
    var userGroupDesc: String? = null
}
