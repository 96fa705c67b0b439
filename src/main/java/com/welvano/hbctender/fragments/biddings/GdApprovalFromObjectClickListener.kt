/*
 * Does the same as GdApprovalClickListener: it builds an identical sheet from the approval's
 * gdApproval and shows it under the fragment's child fragment manager.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View

import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.models.TenderPriceApproval

internal class GdApprovalFromObjectClickListener(
    private val tenderPriceApproval: TenderPriceApproval,
    private val fragment: PriceBrowserBiddingFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        ListReceiverPersonSheetFragment(
            fragment.mContext,
            (fragment.activity as DetailsPackageActivity).packageDetail,
            tenderPriceApproval.gdApproval!!
        ).let {
            it.show(fragment.childFragmentManager, it.tag)
        }
    }

}
