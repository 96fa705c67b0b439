/*
 * Marks one bid opportunity as signed by its creator through the base task's API client and
 * returns the raw output.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class SignedByCreatorTask(context: Context, var bidOpportunityId:Int?, listner: ApiListener<Any>): BaseTask<Any>(context, listner) {
    override fun callApiMethod(): BaseOutput {
        return mApi.signedByCreator(bidOpportunityId)
    }
}
