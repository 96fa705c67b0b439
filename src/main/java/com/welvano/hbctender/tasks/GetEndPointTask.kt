package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetEndPointOutput

class GetEndPointTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetEndPointOutput {
        // Calls mApi.getEndPoint() each time it runs, and the task caches nothing.
        return mApi.getEndPoint()
    }
}
