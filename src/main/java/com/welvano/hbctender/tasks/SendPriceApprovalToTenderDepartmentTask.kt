/*
 * Sends a price approval to the tender department for the given employees. The API output is
 * returned only when it reports success; a failure becomes an ApiException with code 1.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.BaseOutput

import java.util.ArrayList

class SendPriceApprovalToTenderDepartmentTask(context: Context, private val bidOpportunityId:Int, private val tenderPriceApprovalId:Int, private val employeeIds:ArrayList<Int>, listener: ApiListener<Any>):BaseTask<Any>(context, listener) {

    override fun callApiMethod(): BaseOutput {
        val output = mApi.sendPriceApprovalToTenderDepartment(bidOpportunityId, tenderPriceApprovalId, employeeIds)
        if (!output.success) {
            // The server's message is used first; without one, a localized loading-failure text is
            // used if a context is held.
            val message = output.errorMessage ?: if (mContext != null) mContext!!.getString(R.string.msg_data_loading_failed) else null
            throw ApiException(1, errorMessage = message)
        }

        return output
    }
}
