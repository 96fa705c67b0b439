/*
 * Asks for the unread notification count through getTotalNotificationUnRead and returns that
 * output. It needs no input beyond context and listener.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetNumberNotificationOutput

class GetTotalNotificationTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetNumberNotificationOutput {
        return mApi.getTotalNotificationUnRead()
    }
}
