/*
 * Sends one approvePCTD request for the given opportunity id, which may be null, and returns the
 * API's BaseOutput as it is.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class ApprovePCTDTask (context: Context, var bidOpportunityId : Int? = null, listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {


    override fun callApiMethod(): BaseOutput? {
        return mApi.approvePCTD(bidOpportunityId)
    }

}
