/*
 * Submits a bidding result of the given type for one bid opportunity, with reason ids and a date,
 * and returns the API output unchecked.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.utils.Constants

import java.util.ArrayList

class SubmitStatusBiddingTask(context: Context, listener: ApiListener<Any>, var typeReason: Constants.TypeResultBid, var bidOpportunityId: Int?, var reasonId: ArrayList<Int>?, var date: Long?) :
        BaseTask<Any>(context, listener) {
    override fun callApiMethod(): BaseOutput {
        // Nullable values are forwarded unchanged.
        return mApi.submitStatusBidding(typeReason, bidOpportunityId, reasonId, date)
    }
}
