/*
 * Fetches the major types for one bid id through getBilMajorTypes. The listener comes before the
 * id in the constructor, unlike in the sibling tasks.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetMajorTypesOutput

class GetBillDocumentMajorTypeTask(context: Context, listener: ApiListener<Any>, private val bidId : Int) :
        BaseTask<Any>(context, listener) {

    override fun callApiMethod(): GetMajorTypesOutput {
        return mApi.getBilMajorTypes(bidId)
    }
}
