/*
 * Pairs a permission group with its list of permissions read from JSON; both stay null when
 * absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserPermissionDetails : Serializable {
    @SerializedName("permissionGroup")
    var permissionGroup: KeyValue? = null

    @SerializedName("permissions")
    var permissions: ArrayList<KeyValuePermission>? = null
}
