/*
 * Response model whose result field Gson fills with a list of ReportKPI entries.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.ReportKPI
import com.google.gson.annotations.SerializedName

class GetListKPIChiTieuTrungThauOutput : BaseOutput() {
    @SerializedName("result")
    var result: ArrayList<ReportKPI>? = null

}
