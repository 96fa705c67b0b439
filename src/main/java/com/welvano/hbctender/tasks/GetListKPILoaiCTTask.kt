/*
 * Keeps a day range and a constructionTypeId, then passes them to mApi.getListKPILoaiCT and
 * returns its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPILoaiCTTask(context: Context, startDay: Long, endDay: Long, constructionTypeId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    private val constructionTypeId: Int
    override fun callApiMethod(): Any {
        // The id is a non-null Int sent as given, and no default or range check applies.
        return mApi.getListKPILoaiCT(startDay, endDay, constructionTypeId)
    }

    init {
        this.startDay = startDay
        this.endDay = endDay
        this.constructionTypeId = constructionTypeId
    }
}
