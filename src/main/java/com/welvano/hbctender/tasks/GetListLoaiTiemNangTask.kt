/*
 * Gives BaseTask its request: callApiMethod returns the KeyValueOutput from
 * mApi.getListLoaiTiemNang(), and the task needs no input beyond context and listener.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueOutput

class GetListLoaiTiemNangTask(context: Context, listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): KeyValueOutput {
        return mApi.getListLoaiTiemNang()
    }
}
