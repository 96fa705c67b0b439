/*
 * Requests a LiveFormOutput from mApi.getDataCreateProfilePackage for the given bidOpportunityId.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LiveFormOutput

class GetDataCreateProfilePackageTask(context: Context, var bidOpportunityId: Int?, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): LiveFormOutput {
        // The nullable id is passed unchanged, with no null check, and since it is a var, its
        // current value is the one sent.
        return mApi.getDataCreateProfilePackage(bidOpportunityId)
    }
}
