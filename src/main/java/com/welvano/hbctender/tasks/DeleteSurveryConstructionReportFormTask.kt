/*
 * Calls deleteSurveyConstructionFormLive for one opportunity id and returns the API's BaseOutput
 * without inspecting it.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

/**
 * Unlike several sibling tasks, this id is non-null.
 */
class DeleteSurveryConstructionReportFormTask (context: Context,
                              var bidOpportunityId : Int ,
                              listener: ApiListener<Any>) :
    BaseTask<Any>(context, listener) {


    override fun callApiMethod(): BaseOutput? {
        return mApi.deleteSurveyConstructionFormLive(bidOpportunityId)
    }

}
