/*
 * Gives BaseTask a request with no parameters: callApiMethod returns the KeyValueOutput from
 * mApi.getListVaiTro() unchanged.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueOutput

class GetListVaiTroTask(
    context: Context,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): KeyValueOutput {
        return mApi.getListVaiTro()
    }
}
