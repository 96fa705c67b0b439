/*
 * Confirms a director rejection: it sets the fragment's isStatusApproveBTGD to false, then starts
 * ApprovePriceApprovalByDirectorTask with the bid opportunity id, the data id and false.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByDirectorTask

internal class DirectorUnapproveListener(private val owner: UnapproveClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The flag changes even when mData is null and no task starts.
        owner.fragment.isStatusApproveBTGD = false
        owner.fragment.mData?.let { data ->
            ApprovePriceApprovalByDirectorTask(owner.fragment.activity!!, (owner.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, data.id, false, owner.fragment).execute()
        }
    }
}
