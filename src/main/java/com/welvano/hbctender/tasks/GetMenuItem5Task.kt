/*
 * Wraps a query for BaseTask: callApiMethod passes id first, then start and end, all fixed at
 * construction, to mApi.getMenuItem5 and returns its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMenuItem5Task(
    context: Context,
    private val id: Int,
    private val start: Long,
    private val end: Long,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Any {
        return mApi.getMenuItem5(id, start, end)
    }
}
