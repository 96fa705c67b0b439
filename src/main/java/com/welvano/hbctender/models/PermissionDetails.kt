/*
 * Describes one permission read from JSON by Gson, with the per-group settings for it in
 * bidUserGroupPermissions, which stays null if the key is absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PermissionDetails : Serializable {

    @SerializedName("bidPermissionDesc")
    var bidPermissionDesc: String? = null

    @SerializedName("bidPermissionName")
    var bidPermissionName: String? = null

    @SerializedName("bidUserGroupPermissions")
    var bidUserGroupPermissions: ArrayList<UserGroupPermission>? = null

    @SerializedName("bidPermissionId")
    var bidPermissionId: Int? = 0

}
