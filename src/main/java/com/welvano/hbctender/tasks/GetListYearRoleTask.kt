/*
 * Gives BaseTask a request with no parameters: callApiMethod returns the GetYearRoleOutput from
 * mApi.getListYearVaiTro() unchanged.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetYearRoleOutput

class GetListYearRoleTask(
    context: Context,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): GetYearRoleOutput {
        return mApi.getListYearVaiTro()
    }
}
