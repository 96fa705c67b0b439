/*
 * Models a scope-of-work tree read from JSON: each ProjectInformation carries a name, description
 * and inclusion flag, and nests more rows under children to any depth.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

class PriceApprovalProjectInformation {
    @SerializedName("data")
    var data: ArrayList<ProjectInformation>? = null

    class ProjectInformation {
        var no: String? = null
        @SerializedName("scopeOfWorkName")
        var name: String? = null
        @SerializedName("scopeOfWorkDesc")
        var description: String? = null
        @SerializedName("scopeOfWorkIsInclude")
        var isInclude: Boolean = false
        @SerializedName("children")
        var children: ArrayList<ProjectInformation>? = null
    }
}
