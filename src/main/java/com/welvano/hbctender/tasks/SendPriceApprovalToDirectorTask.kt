/*
 * Sends a price approval to the director and then reloads the bid opportunity's price approval, so
 * the caller gets the updated record instead of the send result. Either failing call raises an
 * ApiException with code 1. The reload runs only after the send has succeeded.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.models.TenderPriceApproval

import java.util.ArrayList

class SendPriceApprovalToDirectorTask(context:Context, private val bidOpportunityId:Int, private val tenderPriceApprovalId:Int, private val employeeIds:ArrayList<Int>, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {

    override fun callApiMethod(): TenderPriceApproval? {
        val output = mApi.sendPriceApprovalToDirector(bidOpportunityId, tenderPriceApprovalId, employeeIds)
        if (!output.success) {
            // A business error keeps the server's message as it is, even when null, and skips the
            // fallback text below.
            if (output.errorCode == "BusinessException")
                throw ApiException(1, errorMessage = output.errorMessage)
            // For other errors, a missing server message falls back to a localized loading-failure
            // string, or to null when no context is held.
            val message = output.errorMessage ?: if (mContext != null) mContext!!.getString(R.string.msg_data_loading_failed) else null
            throw ApiException(1, errorMessage = message)
        }

        val outputGet = mApi.getPriceApproval(bidOpportunityId)

        if (!outputGet.success) {
            val message = outputGet.errorMessage ?: if (mContext != null) mContext!!.getString(R.string.msg_data_loading_failed) else null
            throw ApiException(1, errorMessage = message)
        }

        return outputGet.result
    }
}
