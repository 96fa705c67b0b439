/*
 * Wraps a notification query for BaseTask: the FilterItem held in mInput goes to
 * mApi.getListNotification, and callApiMethod returns the GetNotificationListOutput that call
 * produces, typed as such rather than Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetNotificationListOutput
import com.welvano.hbctender.models.FilterItem

class GetNotificationListTask(
    context: Context,
    private val mInput: FilterItem, listener: ApiListener<Any>
) : BaseTask<Any>(context, listener) {

    override fun callApiMethod(): GetNotificationListOutput {
        return mApi.getListNotification(mInput)
    }
}
