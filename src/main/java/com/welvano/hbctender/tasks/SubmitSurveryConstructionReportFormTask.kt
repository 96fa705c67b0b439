/*
 * Submits a filled survey construction report form through the API's submitFormLive call and
 * returns its typed output to the base task.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput
import com.welvano.hbctender.models.SurveyReportObj

class SubmitSurveryConstructionReportFormTask(context: Context, var input: SurveyReportObj, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {
    override fun callApiMethod(): GetSurveyConstructionReportOutput {
       return mApi.submitFormLive(input)
    }
}
