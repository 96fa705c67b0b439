/*
 * Returns getPermissionBidOpportunity's output for a nullable bid opportunity id. Unlike the HSDT
 * task, this one accepts a null context.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput

class GetPermissionBidOpportunityTask(context: Context?, private val bidOpportunityId: Int?, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetPermissionBidOpportunityOutput {
        return mApi.getPermissionBidOpportunity(bidOpportunityId)
    }
}
