/*
 * Applies the tender leader's approve or unapprove decision to a price approval, then fetches the
 * opportunity's price approval and returns it. A failure in either call stops the task with
 * ApiException code 1, using the server's error message or the localized loading-failure text as a
 * fallback.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.models.TenderPriceApproval

class ApprovePriceApprovalByTenderLeaderTask (
        context: Context,
        private val bidOpportunityId: Int,
        private val tenderPriceApprovalId: Int,
        var isAgreed: Boolean,
        listener: ApiListener<Any>
) : BaseTask<Any>(context, listener) {

    override fun callApiMethod(): TenderPriceApproval? {
        // isAgreed is a var, so the value read here is the one current when callApiMethod runs,
        // not necessarily the one passed at construction.
        val response = if(isAgreed)
            mApi.approvePriceApprovalByTenderLeader(bidOpportunityId, tenderPriceApprovalId)
        else
            mApi.unApprovePriceApprovalByTenderLeader(bidOpportunityId, tenderPriceApprovalId)
        if (!response.success) {
            throw ApiException(1, response.errorMessage
                    ?: mContext?.getString(R.string.msg_data_loading_failed))
        }
        // Only the opportunity id is sent, not the approval id, so this loads the opportunity's
        // price approval as a whole.
        val priceApprovalResponse = mApi.getPriceApproval(bidOpportunityId)
        if (!priceApprovalResponse.success) {
            throw ApiException(1, priceApprovalResponse.errorMessage
                    ?: mContext?.getString(R.string.msg_data_loading_failed))
        }
        // This may be null even after a successful response.
        return priceApprovalResponse.result
    }

}
