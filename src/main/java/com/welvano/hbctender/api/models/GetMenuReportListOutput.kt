/*
 * Response model whose result field Gson fills with a list of ReportObj entries.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.ReportObj
import com.google.gson.annotations.SerializedName

class GetMenuReportListOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<ReportObj>? = null

}
