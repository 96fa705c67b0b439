/*
 * Keeps a day range and a constructionCategoryId and forwards them to mApi.getListKPIHangMuc,
 * returning its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIHangMucTask(context: Context, startDay: Long, endDay: Long, constructionCategoryId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startDay: Long
    private val endDay: Long
    private val constructionCategoryId: Int
    override fun callApiMethod(): Any {
        // Nothing is checked here, so an end day earlier than the start day is sent as is.
        return mApi.getListKPIHangMuc(startDay, endDay, constructionCategoryId)
    }

    init {
        this.startDay = startDay
        this.endDay = endDay
        this.constructionCategoryId = constructionCategoryId
    }
}
