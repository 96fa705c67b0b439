/*
 * Shows a submit-bids confirmation alert when the host activity holds packageDetail; the alert's
 * handler then starts the submission.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity

internal class SubmitBidsClickListener(
    val fragment: PriceBrowserBiddingFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
            // The listener passes itself rather than the fragment to the confirm handler.
            fragment.showAlert(fragment.getString(R.string.msg_submit_bids), SubmitBidsConfirmListener(this), null)
        }
    }

}
