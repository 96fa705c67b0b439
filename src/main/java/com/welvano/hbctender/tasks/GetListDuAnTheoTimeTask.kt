/*
 * Collects a date range, a bidder role, a chair employee id, a construction category id and a
 * construction type id, and forwards all six to mApi.getListDuAnTheoTime, which returns a
 * GetListKPIVaiTroOutput.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput

class GetListDuAnTheoTimeTask(context: Context, startDate: Long, endDate: Long, bidderRole: String,
                              chairEmployeeId: Int, constructionCategoryId: Int, constructionTypeId: Int,
                              listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    /**
     * All six fields are public vars that are set only in init, and callApiMethod reads them when
     * it runs, so a caller can change them after construction and the new values are the ones
     * sent.
     */
    var startDate: Long
    var endDate: Long
    var bidderRole: String
    var chairEmployeeId: Int
    var constructionCategoryId: Int
    var constructionTypeId: Int

    init {
        this.startDate = startDate
        this.endDate = endDate
        this.bidderRole = bidderRole
        this.chairEmployeeId = chairEmployeeId
        this.constructionCategoryId = constructionCategoryId
        this.constructionTypeId = constructionTypeId
    }

    override fun callApiMethod(): GetListKPIVaiTroOutput {
        return mApi.getListDuAnTheoTime(startDate, endDate, bidderRole,
                chairEmployeeId, constructionCategoryId, constructionTypeId)
    }
}
