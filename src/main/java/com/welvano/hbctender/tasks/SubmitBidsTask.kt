/*
 * Submits the bids of one bid opportunity. An unsuccessful response becomes an ApiException with
 * code 1, carrying the server message or a localized fallback.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException

class SubmitBidsTask(context: Context,
                     private val bidOpportunityId:Int,
                     listener: ApiListener<Any>):BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Boolean? {
        val output = mApi.submitBids(bidOpportunityId)

        if (!output.success) {
            val message = output.errorMessage ?: if (mContext != null) mContext!!.getString(R.string.msg_data_loading_failed) else null
            throw ApiException(1, errorMessage = message)
        }

        // This line is reached only when success is true, so it always returns true.
        return output.success
    }
}
