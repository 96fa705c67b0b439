/*
 * Fetches a package's detail by its string id through getPackageDetail and returns that output
 * unchanged. The context may be null.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageDetailOutput

class GetPackageDetailTask(context: Context?, private val packageId: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): PackageDetailOutput {
        return mApi.getPackageDetail(packageId)
    }
}
