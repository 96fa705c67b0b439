/*
 * Turns a click into a confirmation alert with the tender-manager unapproval message, passing a
 * new TenderManagerUnapproveDialogListener that keeps this listener for its fragment.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity

class TenderManagerUnapproveClickListener(val fragment: PriceBrowserBiddingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cast throws unless the host is a DetailsPackageActivity; while its package detail is
        // null the click does nothing at all.
        if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
            val message = fragment.getString(R.string.msg_unapprove_by_tender_manager)
            fragment.showAlert(message, TenderManagerUnapproveDialogListener(this), null)
        }
    }
}
