/*
 * Gives BaseTask its request: callApiMethod returns mApi.getDataMaster() as a plain String, not as
 * a typed output model.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener

class GetMasterDataTask(context: Context, listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): String {
        return mApi.getDataMaster()
    }
}
