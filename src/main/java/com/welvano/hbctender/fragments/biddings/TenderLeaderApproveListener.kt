/*
 * Does the same as TenderLeaderApproveDialogListener, setting isStatusApproveTNDT to true and
 * starting an ApprovePriceApprovalByTenderLeaderTask with true, but reaches the fragment through
 * an ApproveClickListener and is visible only inside this module.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderLeaderTask

internal class TenderLeaderApproveListener(val clickListener: ApproveClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Set before the null check, so the flag changes even when no task starts; which is
        // ignored.
        clickListener.fragment.isStatusApproveTNDT = true
        val model = clickListener.fragment.mData
        if (model != null) {
            // packageDetail!! throws if the detail is null at the time of the click.
            ApprovePriceApprovalByTenderLeaderTask(clickListener.fragment.activity,
                    (clickListener.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    model.id,
                    true,
                    clickListener.fragment).execute()
        }
    }
}
