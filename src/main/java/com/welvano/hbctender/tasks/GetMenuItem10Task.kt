/*
 * Wraps a paged query for BaseTask: page, pageSize, start and end are fixed at construction and
 * passed in that order to mApi.getMenuItem10, whose result is returned as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMenuItem10Task(
    context: Context,
    private val page: Int,
    private val pageSize: Int,
    private val start: Long,
    private val end: Long,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Any {
        return mApi.getMenuItem10(page, pageSize, start, end)
    }
}
