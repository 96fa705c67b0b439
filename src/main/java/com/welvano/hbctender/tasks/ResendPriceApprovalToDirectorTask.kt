/*
 * Makes two API calls in order: a resend of one price approval to the given employee ids, then a
 * fetch of the bid opportunity's price approval. Each failed output becomes ApiException code 1,
 * so the fetch runs only after the resend succeeds.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.models.TenderPriceApproval

import java.util.ArrayList

class ResendPriceApprovalToDirectorTask(context:Context, private val bidOpportunityId:Int, private val tenderPriceApprovalId:Int, private val employeeIds:ArrayList<Int>, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {

    /**
     * Resends to the director, then reloads the price approval, as SendPriceApprovalToDirectorTask
     * does.
     */
    override fun callApiMethod(): TenderPriceApproval? {
        val output = mApi.resendPriceApprovalToDirector(bidOpportunityId, tenderPriceApprovalId, employeeIds)
        if (!output.success) {
            // A BusinessException passes the server message through, even if it is null.
            if (output.errorCode == "BusinessException")
                throw ApiException(1, errorMessage = output.errorMessage)
            // Other failures use the server message, else msg_data_loading_failed when a context
            // exists, else null.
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
