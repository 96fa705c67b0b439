/*
 * Keeps a year range, a nullable quater and a bidLocationId and forwards all four to
 * mApi.getListKPISoSanh, returning Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPISoSanhNamTask(context: Context, startYear: Int, endYear: Int, quater: String?, bidLocationId: Int, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val startYear: Int
    private val endYear: Int
    private val quater: String?
    private val bidLocationId: Int
    override fun callApiMethod(): Any {
        // quater is passed through unchanged, so null reaches the API as null and not as an empty
        // string.
        return mApi.getListKPISoSanh(startYear, endYear, quater, bidLocationId)
    }

    init {
        this.startYear = startYear
        this.endYear = endYear
        this.quater = quater
        this.bidLocationId = bidLocationId
    }
}
