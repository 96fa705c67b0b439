/*
 * Wraps a query for BaseTask: callApiMethod passes the start and end values fixed at construction
 * to mApi.getMenuItem1 and returns its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMenuItem1Task(
    context: Context,
    private val start: Long,
    private val end: Long,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Any {
        return mApi.getMenuItem1(start, end)
    }
}
