/*
 * Wraps a live-form query for BaseTask: bidOpportunityId is a nullable var, so whatever value it
 * holds when callApiMethod runs, null included, is what mApi.getLiveFormBid receives.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LiveFormOutput

class GetLiveFormBidTask(
    context: Context,
    var bidOpportunityId: Int?,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): LiveFormOutput {
        return mApi.getLiveFormBid(bidOpportunityId)
    }
}
