/*
 * Keeps a year and a role string and sends both to mApi.getListKPIVaiTro, returning its result
 * typed only as Any.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetListKPIVaiTroTask(context: Context, year: Int, role: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val year: Int
    private val role: String
    override fun callApiMethod(): Any {
        return mApi.getListKPIVaiTro(year, role)
    }

    init {
        this.year = year
        this.role = role
    }
}
