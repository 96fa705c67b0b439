/*
 * Asks the API to close bids for one opportunity and reports the outcome as a Boolean.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException

class CloseBidsTask(
        context: Context,
        private val bidOpportunityId: Int,
        listener: ApiListener<Any>
) : BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Boolean {
        val response = mApi.closeBids(bidOpportunityId)
        // A failed call throws ApiException code 1 with the server's message or the localized
        // loading-failure text, so a value that is returned is always true.
        if (!response.success) {
            throw ApiException(1, response.errorMessage
                    ?: mContext?.getString(R.string.msg_data_loading_failed))
        }
        return response.success
    }

}
