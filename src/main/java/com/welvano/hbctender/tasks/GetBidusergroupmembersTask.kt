/*
 * Requests the user group members of one opportunity through getBidUserGroupMembers and returns
 * the permission output, or null, as the API gives it.
 */
package com.welvano.hbctender.tasks

import android.content.Context

import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput

class GetBidusergroupmembersTask(context: Context, var bidOpportunityId : Int? = null, listener: ApiListener<Any>) :
        BaseTask<Any>(context, listener) {

    override fun callApiMethod(): GetPermissionBidOpportunityOutput? {
        return mApi.getBidUserGroupMembers(bidOpportunityId)
    }


}
