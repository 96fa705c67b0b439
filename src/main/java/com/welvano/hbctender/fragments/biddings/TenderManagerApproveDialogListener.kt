/*
 * Runs when the tender-manager approval alert reports a click: it sets the fragment's
 * isStatusApproveTPDT flag to true and, if the fragment holds data, starts an
 * ApprovePriceApprovalByTenderManagerTask with true.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderManagerTask

class TenderManagerApproveDialogListener(val clickListener: TenderManagerApproveClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Set before the null check, so the flag changes even when no task starts; which is
        // ignored, so every button wired to this listener acts the same.
        clickListener.fragment.isStatusApproveTPDT = true
        val model = clickListener.fragment.mData
        if (model != null) {
            // packageDetail!! throws if the detail became null after the alert opened; the task
            // also gets the data id and the fragment.
            ApprovePriceApprovalByTenderManagerTask(clickListener.fragment.activity,
                    (clickListener.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    model.id,
                    true,
                    clickListener.fragment).execute()
        }
    }
}
