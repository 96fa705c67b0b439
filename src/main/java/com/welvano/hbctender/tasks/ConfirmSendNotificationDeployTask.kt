/*
 * Sends confirmSendNotificationDeploy with an opportunity id, an interview flag that defaults to
 * false, and a list of ids, and returns the API's BaseOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class ConfirmSendNotificationDeployTask (context: Context,
                                         var bidOpportunityId : Int? = null,
                                         var isInterView : Boolean =false ,
                                         var listId : ArrayList<Int> ,
                                         listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): BaseOutput? {
        // bidOpportunityId defaults to null but is forced with !!, so leaving it null throws
        // NullPointerException before any request is sent.
        return mApi.confirmSendNotificationDeploy(bidOpportunityId!! ,isInterView ,listId )
    }

}
