/*
 * Forwards a prebuilt CancelPackageInput to the cancelPackageBid API call and returns its
 * BaseOutput, with no success check made here.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.objects.CancelPackageInput

/**
 * The input is held privately and sent unchanged.
 */
class CancelPackageBidTask (context: Context,
                       private val input: CancelPackageInput,
                       listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {


    override fun callApiMethod(): BaseOutput? {
        return mApi.cancelPackageBid(input)
    }

}
