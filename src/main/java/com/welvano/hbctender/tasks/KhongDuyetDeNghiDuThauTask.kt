package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

class KhongDuyetDeNghiDuThauTask (context: Context, var bidOpportunityId : Int? = null,var reason : String? = null, listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {

    /**
     * Both arguments default to null and are passed to KhongDuyetDeNghiDuThau unchanged.
     */
    override fun callApiMethod(): BaseOutput? {
        return mApi.KhongDuyetDeNghiDuThau(bidOpportunityId ,reason)
    }

}
