/*
 * Wraps a query for BaseTask: start, end, bidLocationId and locationId are fixed at construction
 * and passed in that order to mApi.getMenuItem3, whose result is returned as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMenuItem3Task(
    context: Context,
    private val start: Long,
    private val end: Long,
    private val bidLocationId: Int,
    private val locationId: Int,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): Any {
        return mApi.getMenuItem3(start, end, bidLocationId, locationId)
    }
}
