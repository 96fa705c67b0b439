/*
 * Response model whose result field Gson fills with a list of PermissionBidOpportunity entries
 * from the response.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.PermissionBidOpportunity
import com.google.gson.annotations.SerializedName

class GetPermissionBidOpportunityOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<PermissionBidOpportunity>? = null

}
