/*
 * A BaseTask that searches departments: callApiMethod passes the keyword fixed at construction to
 * mApi.searchDepartments and returns its output.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetDepartmentsOutput

class SearchDeparmentTask(context: Context, private val keyword: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetDepartmentsOutput {
        return mApi.searchDepartments(keyword)
    }
}
