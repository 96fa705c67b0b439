/*
 * Sends one approveByTPDT request through the shared mApi and returns that call's BaseOutput
 * unchanged.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class ApproveByTPDTTask (context: Context,
                         var bidOpportunityId : Int? = null,
                         var isAgreed : Boolean? = null ,
                         var reason : String? = null ,
                         listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    /**
     * The id, the agreement flag and the reason may each be null, and none of them is checked
     * before the call.
     */
    override fun callApiMethod(): BaseOutput? {
        return mApi.approveByTPDT(bidOpportunityId ,isAgreed ,reason  )
    }

}
