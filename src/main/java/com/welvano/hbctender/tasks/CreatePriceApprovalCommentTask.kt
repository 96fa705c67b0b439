/*
 * Posts a comment on an opportunity's price approval, then loads a page of that approval's
 * comments and returns it, so the caller gets the list after the new comment.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult

class CreatePriceApprovalCommentTask(
        context: Context,
        val bidOpportunityId: Int, val content: String, val pageSize: Int,
        listener: ApiListener<Any>
) : BaseTask<Any>(context, listener) {


    override fun callApiMethod(): PageableResult<Comment, String, String>? {
        mApi.createPriceApprovalComment(bidOpportunityId, content)
        // The list is requested from index 0 with the caller's pageSize, and its result is
        // returned as is, possibly null.
        return mApi.getPriceApprovalComments(bidOpportunityId, 0, pageSize).result
    }

}
