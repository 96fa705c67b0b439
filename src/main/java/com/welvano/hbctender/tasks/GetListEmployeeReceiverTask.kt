/*
 * Calls mApi.getListEmployeeReceiver with the stored location id and returns its result typed only
 * as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListEmployeeReceiverTask(context: Context, listener: ApiListener<Any>, locationId: String?) : BaseTask<Any>(context, listener) {

    var locationId: String?

    init {
        this.locationId = locationId
    }

    override fun callApiMethod(): Any {
        // A null locationId is sent as an empty string.
        return mApi.getListEmployeeReceiver(locationId ?: "")
    }

}
