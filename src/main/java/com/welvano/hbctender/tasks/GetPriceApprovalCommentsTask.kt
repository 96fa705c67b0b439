/*
 * Requests one page of price-approval comments for a bid opportunity. The page number and page
 * size are passed straight to the API, and only the output's result field is returned.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult

class GetPriceApprovalCommentsTask(
        context: Context,
        val bidOpportunityId: Int, val pageNumber: Int, val pageSize: Int,
        listener: ApiListener<Any>
) : BaseTask<Any>(context, listener) {

    /**
     * Returns the page itself, like CreatePriceApprovalCommentTask.
     */
    override fun callApiMethod(): PageableResult<Comment, String, String>? {
        // When the output's result is null, null is returned.
        return mApi.getPriceApprovalComments(bidOpportunityId, pageNumber, pageSize).result
    }

}
