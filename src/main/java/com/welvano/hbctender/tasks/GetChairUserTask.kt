package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetEmployeesOutput

class GetChairUserTask(context: Context, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetEmployeesOutput {
        // This calls mApi each time this method is called, not when
        // the task is built.
        return mApi.getChairUser()
    }
}
