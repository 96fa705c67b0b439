/*
 * Keeps the PackageInput it is built with and hands that same object to mApi.getBilDocument,
 * returning a GetBidDocumentListOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.objects.PackageInput

class GetListDocumentTask(context: Context, input: PackageInput, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {

    private val input: PackageInput

    init {
        this.input = input
    }

    override fun callApiMethod(): GetBidDocumentListOutput {
        // The field holds the same reference given to the constructor, and this task makes no copy
        // of it.
        return mApi.getBilDocument(input)
    }
}
