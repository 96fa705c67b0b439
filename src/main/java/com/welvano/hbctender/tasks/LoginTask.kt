/*
 * Submits the LoginInput to loginByEmail and returns the LoginOutput unchanged. The input is held
 * by reference until callApiMethod reads it.
 */
package com.welvano.hbctender.tasks

import android.content.Context
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LoginOutput
import com.welvano.hbctender.api.objects.LoginInput

class LoginTask(context: Context, private val input: LoginInput, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): LoginOutput {
        return mApi.loginByEmail(input)
    }
}
