/*
 * Turns a click into a confirmation alert with the director-approval message, passing a new
 * DirectorApproveDialogListener that keeps this listener for its fragment.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity

class DirectorApproveClickListener(val fragment: PriceBrowserBiddingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cast throws unless the host is a DetailsPackageActivity; while its package detail is
        // null the click does nothing.
        if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
            val message = fragment.getString(R.string.msg_approve_by_director)
            fragment.showAlert(message, DirectorApproveDialogListener(this), null)
        }
    }
}
