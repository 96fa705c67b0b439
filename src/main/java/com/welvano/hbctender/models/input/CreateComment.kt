/*
 * Gson-serialized request body that pairs a bid opportunity id with a new comment's text.
 */
package com.welvano.hbctender.models.input

import com.google.gson.annotations.SerializedName

data class CreateComment(
    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int,
    @SerializedName("commentContent")
    var commentContent: String
)
