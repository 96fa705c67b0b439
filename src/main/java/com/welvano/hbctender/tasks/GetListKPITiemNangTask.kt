/*
 * Keeps a day range and an evaluation string and passes them to mApi.getListKPITiemNang, returning
 * its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPITiemNangTask(context: Context, startDay: Long, endDay: Long, evaluation: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    private val evaluation: String
    override fun callApiMethod(): Any {
        // evaluation is a non-null String sent exactly as given.
        return mApi.getListKPITiemNang(startDay, endDay, evaluation)
    }

    init {
        this.startDay = startDay
        this.endDay = endDay
        this.evaluation = evaluation
    }
}
