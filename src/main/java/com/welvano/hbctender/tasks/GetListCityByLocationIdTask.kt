/*
 * Stores a parent location id at construction and, when callApiMethod runs, asks
 * mApi.getListLocationById for its LocationOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LocationOutput

class GetListCityByLocationIdTask(context: Context, listener: ApiListener<Any>, parentLocationId: Int) : BaseTask<Any>(context, listener) {

    private val parentLocationId: Int

    init {
        this.parentLocationId = parentLocationId
    }


    override fun callApiMethod(): LocationOutput {
        // The id is a non-null Int, so it needs no null fallback and is sent as given.
        return mApi.getListLocationById(parentLocationId)
    }
}
