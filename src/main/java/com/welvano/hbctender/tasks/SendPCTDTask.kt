/*
 * Sends the PCTD for one bid opportunity through the base task's API client and returns the raw
 * output unchecked.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class SendPCTDTask(context: Context, var bidOpportunityId:Int?, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {
    override fun callApiMethod(): BaseOutput {
        return mApi.sendPCTD(bidOpportunityId)
    }
}
