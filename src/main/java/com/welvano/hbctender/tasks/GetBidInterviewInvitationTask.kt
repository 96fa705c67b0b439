/*
 * Fetches the bid interview invitation for the package described by a PackageInput and hands back
 * the API's result, typed only as Any?.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.objects.PackageInput
import org.json.JSONException
import java.io.IOException

class GetBidInterviewInvitationTask(context: Context,
                                    private val input: PackageInput,
                                    listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {


    /**
     * Nothing is caught here, so the three declared exceptions leave callApiMethod as they are.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    override fun callApiMethod(): Any? {
        return mApi.getBidInterviewInvitation(input)
    }

}
