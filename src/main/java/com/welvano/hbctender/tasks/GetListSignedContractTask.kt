/*
 * Wraps one query for BaseTask: the stored PackageInput goes to mApi.getListSignedContract, and
 * callApiMethod returns the resulting GetBidDocumentListOutput rather than a PackageListOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.objects.PackageInput

class GetListSignedContractTask(
    context: Context,
    listener: ApiListener<Any>,
    private val input: PackageInput
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): GetBidDocumentListOutput {
        return mApi.getListSignedContract(input)
    }
}
