/*
 * Keeps a day range and a bidLocationId and forwards the three values to mApi.getListKPIKhuVuc,
 * returning its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIKhuVucTask(context: Context, startDay: Long, endDay: Long, bidLocationId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    private val bidLocationId: Int
    override fun callApiMethod(): Any {
        return mApi.getListKPIKhuVuc(startDay, endDay, bidLocationId)
    }

    /**
     * All three vals are assigned here at construction, before the task can run.
     */
    init {
        this.startDay = startDay
        this.endDay = endDay
        this.bidLocationId = bidLocationId
    }
}
