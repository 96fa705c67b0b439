/*
 * Sends an HSDT approval request for one bid opportunity, with a date and employee ids, through
 * the base task's API client.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput

import java.util.ArrayList

class SendApproveHSDTTask(context: Context, var bidOpportunityId:Int?, var date:Long?, var employeesIds:ArrayList<Int>?, listener: ApiListener<Any>): BaseTask<Any>(context, listener) {
  override fun callApiMethod(): BaseOutput {
      // All three values are passed on as given, even when null.
      return mApi.sendApproveHSDT(bidOpportunityId, date, employeesIds)
  }
}
