package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.TenderPriceApproval

class GetPriceApprovalTask(context: Context?, private val bidOpportunityId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {

    /**
     * Hands the listener the price approval itself, not the output around it.
     */
    override fun callApiMethod(): TenderPriceApproval? {
        return mApi.getPriceApproval(bidOpportunityId).result
    }
}
