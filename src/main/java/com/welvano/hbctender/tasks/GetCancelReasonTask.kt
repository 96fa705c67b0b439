/*
 * Fetches bid cancel reasons through mApi.getBidCancelReason() as a CancelReasonOutput, passing
 * the context and listener straight to BaseTask.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.CancelReasonOutput

class GetCancelReasonTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): CancelReasonOutput {
        return mApi.getBidCancelReason()
    }
}
