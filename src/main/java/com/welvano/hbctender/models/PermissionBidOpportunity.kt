/*
 * Carries one permission group for a bid opportunity stage as Gson maps it from JSON. It links the
 * group's permissions, each user's permission details and the users in the group, and each list
 * stays null when its key is missing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PermissionBidOpportunity : Serializable {
    @SerializedName("bidOpportunityStage")
    var bidOpportunityStage: String? = null
    @SerializedName("bidPermissionGroupName")
    var bidPermissionGroupName: String? = null
    @SerializedName("bidPermissions")
    var bidPermissions: ArrayList<PermissionDetails>? = null
    @SerializedName("groupDesc")
    var groupDesc: String? = null
    @SerializedName("groupName")
    var groupName: String? = null
    @SerializedName("userPermissionDetails")
    var userPermissionDetails: ArrayList<UserPermissionDetails>? = null
    @SerializedName("users")
    var users: ArrayList<Employee>? = null
    /**
     * Keeps 0 when the key is absent but becomes null on an explicit JSON null.
     */
    @SerializedName("bidPermissionGroupId")
    var bidPermissionGroupId: Int? = 0

}
