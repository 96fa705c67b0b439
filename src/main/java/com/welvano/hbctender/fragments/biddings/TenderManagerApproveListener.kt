/*
 * Confirms a tender manager approval: it sets the fragment's isStatusApproveTPDT to true, then
 * runs ApprovePriceApprovalByTenderManagerTask with the bid opportunity id, the data id and true.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderManagerTask

internal class TenderManagerApproveListener(private val owner: ApproveClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Assigned before the null check on mData, so it changes even when no task runs.
        owner.fragment.isStatusApproveTPDT = true
        owner.fragment.mData?.let { data ->
            ApprovePriceApprovalByTenderManagerTask(owner.fragment.activity!!, (owner.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, data.id, true, owner.fragment).execute()
        }
    }
}
