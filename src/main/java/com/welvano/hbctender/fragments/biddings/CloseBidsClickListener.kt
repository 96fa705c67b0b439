/*
 * Asks the user to confirm closing bids, but only once the host DetailsPackageActivity has loaded
 * packageDetail; otherwise a tap does nothing.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity

internal class CloseBidsClickListener(
    private val fragment: PriceBrowserBiddingFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if ((fragment.activity as DetailsPackageActivity).packageDetail != null) {
            // The confirm handler receives the fragment itself, unlike the submit flow, which
            // passes its click listener.
            fragment.showAlert(fragment.getString(R.string.msg_close_bids), CloseBidsListener(fragment), null)
        }
    }

}
