/*
 * Stores a start day and an end day as Longs at construction and passes both, unchecked, to
 * mApi.getListKPIChiTieuTrungThau, returning its result typed only as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIChiTieuTrungThauTask(context: Context, startDay: Long, endDay: Long, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    override fun callApiMethod(): Any {
        return mApi.getListKPIChiTieuTrungThau(startDay, endDay)
    }

    init {
        this.startDay = startDay
        this.endDay = endDay
    }
}
