/*
 * Response model whose result field Gson fills with one TenderPriceApproval object.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.TenderPriceApproval
import com.google.gson.annotations.SerializedName

class GetPriceApprovalOutput : BaseOutput() {
    @SerializedName("result")
    var result: TenderPriceApproval? = null

}
