/*
 * Turns a click into a confirmation alert with the tender-manager approval message, passing a new
 * TenderManagerApproveDialogListener that keeps this listener for its fragment.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity

class TenderManagerApproveClickListener(val fragment: PriceBrowserBiddingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cast throws unless the host is a DetailsPackageActivity; both checks read the same
        // package detail, so the alert shows exactly when it is non-null.
        if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
            if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
                val message = fragment.getString(R.string.msg_approve_by_tender_manager)
                fragment.showAlert(message, TenderManagerApproveDialogListener(this), null)
            }
        }
    }
}
