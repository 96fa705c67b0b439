/*
 * Sends a GCM token update through the API, which needs the context itself, so the context is kept
 * as a property. The listener may be null.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.StringOutput

class UpdateGcmTokenTask(val context: Context, listener: ApiListener<Any>?): BaseTask<Any>(context, listener) {
    override fun callApiMethod(): StringOutput? {
        return mApi.updateGcmToken(context)
    }
}
