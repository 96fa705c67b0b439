/*
 * Wraps one query for BaseTask: the PackageInput given at construction goes unchanged to
 * mApi.getListStatisticalPackageMenu11 on each callApiMethod, which returns its PackageListOutput,
 * and the context may be null.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput

class GetListStatisticalPackageMenu11Task(
    context: Context?,
    private val input: PackageInput,
    listener: ApiListener<Any>
) :
    BaseTask<Any>(context, listener) {

    override fun callApiMethod(): PackageListOutput {
        return mApi.getListStatisticalPackageMenu11(input)
    }
}
