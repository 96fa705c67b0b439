/*
 * Marks one user notification as read by its id through the API, passing the nullable id on and
 * returning the output unchecked.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class UpdateStatusReadNotificationTask(context: Context, var bidUserNotificationId: Int?, listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {

    override fun callApiMethod(): BaseOutput {
        return mApi.updateStatusRead(bidUserNotificationId)
    }
}
