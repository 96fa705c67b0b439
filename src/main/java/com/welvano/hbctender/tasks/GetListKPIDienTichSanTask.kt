/*
 * Keeps a start date, an end date and a floorAreaType string, then passes them in that order to
 * mApi.getListKPIDienTichSan, returning the result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIDienTichSanTask(context: Context, startDate: Long, endDate: Long, floorAreaType: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDate: Long
    private val endDate: Long
    private val floorAreaType: String
    override fun callApiMethod(): Any {
        // floorAreaType is a non-null String and goes through as given.
        return mApi.getListKPIDienTichSan(startDate, endDate, floorAreaType)
    }

    init {
        this.startDate = startDate
        this.endDate = endDate
        this.floorAreaType = floorAreaType
    }
}
