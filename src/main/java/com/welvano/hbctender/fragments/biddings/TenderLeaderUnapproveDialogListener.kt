/*
 * Runs when the tender-leader unapproval alert reports a click: it sets the fragment's
 * isStatusApproveTNDT flag to false and, if the fragment holds data, starts an
 * ApprovePriceApprovalByTenderLeaderTask with false.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderLeaderTask

class TenderLeaderUnapproveDialogListener(val clickListener: TenderLeaderUnapproveClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Set before the null check, so the flag changes even when no task starts; which is
        // ignored, so every button wired to this listener acts the same.
        clickListener.fragment.isStatusApproveTNDT = false
        val model = clickListener.fragment.mData
        if (model != null) {
            // packageDetail!! throws if the detail became null after the alert opened; the task
            // also gets the data id and the fragment.
            ApprovePriceApprovalByTenderLeaderTask(clickListener.fragment.activity,
                    (clickListener.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    model.id,
                    false,
                    clickListener.fragment).execute()
        }
    }
}
