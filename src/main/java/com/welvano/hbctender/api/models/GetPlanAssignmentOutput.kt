/*
 * Response model whose result field Gson fills with one PlanAssignment object.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.PlanAssignment
import com.google.gson.annotations.SerializedName

class GetPlanAssignmentOutput : BaseOutput() {
    @SerializedName("result")
    var result: PlanAssignment? = null

}
