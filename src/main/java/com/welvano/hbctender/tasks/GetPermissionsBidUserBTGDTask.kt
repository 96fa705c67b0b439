/*
 * Takes no input and returns getListPermissionBTGD's output, typed like the per-opportunity
 * permission results.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput

class GetPermissionsBidUserBTGDTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetPermissionBidOpportunityOutput {
        return mApi.getListPermissionBTGD()
    }
}
