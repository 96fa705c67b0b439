/*
 * Response model whose result field Gson fills with the created Comment, on top of BaseOutput.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.Comment
import com.google.gson.annotations.SerializedName

class CreatePriceApprovalCommentsOutput : BaseOutput() {
    @SerializedName("result")
    var result: Comment? = null

}
