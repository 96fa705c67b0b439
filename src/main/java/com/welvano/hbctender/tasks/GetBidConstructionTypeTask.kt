/*
 * Loads the bid construction types. It needs no input beyond the context and the listener.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.GetBidConstructionTypeOutput
import org.json.JSONException
import java.io.IOException

class GetBidConstructionTypeTask (context: Context,listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {

    @Throws(ApiException::class, IOException::class, JSONException::class)
    override fun callApiMethod(): GetBidConstructionTypeOutput {
        return mApi.getBidConstructionType()
    }

}
