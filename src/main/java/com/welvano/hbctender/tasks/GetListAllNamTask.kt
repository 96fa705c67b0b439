package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueOutput

class GetListAllNamTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): KeyValueOutput {
        // No inputs; returns the KeyValueOutput from mApi.getListAllNam() on every call.
        return mApi.getListAllNam()
    }
}
