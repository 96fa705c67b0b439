/*
 * Response model whose result field Gson fills with one ReportKPI object.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.ReportKPI
import com.google.gson.annotations.SerializedName

class GetListKPIVaiTroOutput : BaseOutput() {
    @SerializedName("result")
    var result: ReportKPI? = null

}
