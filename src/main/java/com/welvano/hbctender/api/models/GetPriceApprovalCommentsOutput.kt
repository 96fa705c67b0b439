/*
 * Response model whose result field Gson fills with a PageableResult of Comment, with two further
 * String type arguments.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult
import com.google.gson.annotations.SerializedName

class GetPriceApprovalCommentsOutput : BaseOutput() {
    @SerializedName("result")
    var result: PageableResult<Comment, String, String>? = null

}
