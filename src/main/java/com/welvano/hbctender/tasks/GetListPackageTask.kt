/*
 * Wraps one package-list query for BaseTask: the PackageInput given at construction is kept and
 * passed to mApi.getListPackage each time callApiMethod runs, and the context here may be null.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput

class GetListPackageTask(
    context: Context?,
    private val input: PackageInput,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): PackageListOutput {
        return mApi.getListPackage(input)
    }
}
