/*
 * Confirms a tender leader rejection: it sets the fragment's isStatusApproveTNDT to false, then
 * runs ApprovePriceApprovalByTenderLeaderTask with the bid opportunity id, the data id and false.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderLeaderTask

internal class TenderLeaderUnapproveListener(private val owner: UnapproveClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The flag is assigned before the null check on mData, so it changes even when no task
        // runs.
        owner.fragment.isStatusApproveTNDT = false
        owner.fragment.mData?.let { data ->
            ApprovePriceApprovalByTenderLeaderTask(owner.fragment.activity!!, (owner.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, data.id, false, owner.fragment).execute()
        }
    }
}
