/*
 * A BaseTask that searches users: callApiMethod hands the constructor's keyword to
 * mApi.searchUsers and returns the GetUsersOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetUsersOutput

class SearchUsersTask(context: Context, private val keyword: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetUsersOutput {
        return mApi.searchUsers(keyword)
    }
}
