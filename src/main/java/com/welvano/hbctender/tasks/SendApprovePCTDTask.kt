/*
 * Sends a PCTD approval request for one bid opportunity and a list of employee ids through the
 * base task's API client.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

import java.util.ArrayList

class SendApprovePCTDTask(context: Context, var bidOpportunityId:Int?, var employeesIds:ArrayList<Int>?, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {
  override fun callApiMethod(): BaseOutput {
      // Both values are passed on as given, even when null.
      return mApi.sendApprovePCTD(bidOpportunityId, employeesIds)
  }
}
