/*
 * Gives BaseTask a request for mApi.getMaxMoney(), and callApiMethod casts the result to
 * BaseOutput, so any result that is not a BaseOutput makes the cast throw.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class GetMaxMoneyInFilterTask(context: Context, listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): BaseOutput {
        return mApi.getMaxMoney() as BaseOutput
    }
}
