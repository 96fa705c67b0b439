/*
 * Marks one plan assignment item of a bid opportunity as finished through the API and returns the
 * raw output without checking success.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class UpdateStatusFinishPlanAssignmentTask(context: Context, var bidOpportunityId: Int?, var itemId: Int?, listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {

    override fun callApiMethod(): BaseOutput {
        return mApi.updateStatusFinish(bidOpportunityId, itemId)
    }
}
