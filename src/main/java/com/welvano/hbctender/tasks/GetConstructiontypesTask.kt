package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueOutput

class GetConstructiontypesTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): KeyValueOutput {
        // Same KeyValueOutput shape as the construction-category lookup, but read from
        // getConstructionType().
        return mApi.getConstructionType()
    }
}
