package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueOutput

class GetConstructionCategoriesIdTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): KeyValueOutput {
        // Takes no input, and every call asks mApi.getConstructionCategoriesId() again.
        return mApi.getConstructionCategoriesId()
    }
}
