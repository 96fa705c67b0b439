/*
 * Keeps a day range and a chair employee id, then sends the three values to mApi.getListKPIChuTri
 * and returns its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIChuTriTask(context: Context, startDay: Long, endDay: Long, chairEmployeeId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    private val chairEmployeeId: Int
    override fun callApiMethod(): Any {
        return mApi.getListKPIChuTri(startDay, endDay, chairEmployeeId)
    }

    /**
     * Runs at construction, even though it sits below callApiMethod.
     */
    init {
        this.startDay = startDay
        this.endDay = endDay
        this.chairEmployeeId = chairEmployeeId
    }
}
