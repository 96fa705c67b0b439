/*
 * Sends the PackageInput to getListSummaryMenu1 and returns the output as is. The input is held by
 * reference, so it is sent in whatever state it has when callApiMethod runs.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.KeyValueObjOutput
import com.welvano.hbctender.api.objects.PackageInput

class GetSummaryMenu1Task(context: Context, private val input: PackageInput, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): KeyValueObjOutput {
        return mApi.getListSummaryMenu1(input)
    }
}
