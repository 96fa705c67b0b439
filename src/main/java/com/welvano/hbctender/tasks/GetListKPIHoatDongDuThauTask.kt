/*
 * Keeps a start day and an end day and sends both to mApi.getListKPIHoatDongDuThau, returning its
 * result typed only as Any, with no other filter sent.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIHoatDongDuThauTask(context: Context, startDay: Long, endDay: Long, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    override fun callApiMethod(): Any {
        return mApi.getListKPIHoatDongDuThau(startDay, endDay)
    }

    init {
        this.startDay = startDay
        this.endDay = endDay
    }
}
