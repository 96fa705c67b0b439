/*
 * Wraps a query for BaseTask: callApiMethod passes the start and end values fixed at construction
 * to mApi.getMenuItem11 and returns its result as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMenuItem11Task(
    context: Context,
    private val start: Long,
    private val end: Long,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Any {
        return mApi.getMenuItem11(start, end)
    }
}
