/*
 * Loads the plan assignment for a non-null bid opportunity id through getPlanAssignmentById and
 * returns the whole output. The context may be null.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetPlanAssignmentOutput

class GetPlanAssignmentTask(context: Context?, private val bidOpportunityId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetPlanAssignmentOutput {
        return mApi.getPlanAssignmentById(bidOpportunityId)
    }
}
