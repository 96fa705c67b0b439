/*
 * Fetches the survey construction report for a bid opportunity whose id is given as a String,
 * returning getServeyConstructionReport's output unchanged.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput

class GetSurveyConstructionReportTask(context: Context, private val bidOpportunityId: String, listener: ApiListener<Any>) : BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetSurveyConstructionReportOutput {
        return mApi.getServeyConstructionReport(bidOpportunityId)
    }
}
