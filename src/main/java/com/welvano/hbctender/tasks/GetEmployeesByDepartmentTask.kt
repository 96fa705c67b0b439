/*
 * Keeps the department, level and location filters given at construction and sends them to
 * mApi.getEmployeeByDepartment, returning a GetUsersOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetUsersOutput

class GetEmployeesByDepartmentTask(context: Context, departmentNo: String?, levelNo: String?, locationId: String?,
                                   listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    private val departmentNo: String?
    private val levelNo: String?
    private val locationId: String?
    override fun callApiMethod(): GetUsersOutput {
        // Each null filter becomes an empty string, so a null departmentNo is sent as "" and not
        // as null.
        return mApi.getEmployeeByDepartment(departmentNo ?: "", levelNo ?: "", locationId ?: "")
    }

    init {
        this.departmentNo = departmentNo
        this.levelNo = levelNo
        this.locationId = locationId
    }
}
