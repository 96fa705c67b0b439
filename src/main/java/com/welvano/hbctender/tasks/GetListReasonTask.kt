/*
 * Wraps a reason-list query for BaseTask: callApiMethod passes the TypeResultBid chosen at
 * construction to mApi.getListReason and returns its ReasonsOutput, and typeReason stays publicly
 * readable.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.ReasonsOutput
import com.welvano.hbctender.utils.Constants

class GetListReasonTask(
    context: Context,
    listener: ApiListener<Any>,
    val typeReason: Constants.TypeResultBid
) :
    BaseTask<Any>(context, listener) {
    override fun callApiMethod(): ReasonsOutput {
        return mApi.getListReason(typeReason)
    }
}
