/*
 * Confirms a tender manager rejection: it sets the fragment's isStatusApproveTPDT to false, then
 * runs ApprovePriceApprovalByTenderManagerTask with the bid opportunity id, the data id and false.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderManagerTask

internal class TenderManagerUnapproveListener(private val owner: UnapproveClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Assigned before the null check on mData, so it changes even when no task runs.
        owner.fragment.isStatusApproveTPDT = false
        owner.fragment.mData?.let { data ->
            ApprovePriceApprovalByTenderManagerTask(owner.fragment.activity!!, (owner.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, data.id, false, owner.fragment).execute()
        }
    }
}
