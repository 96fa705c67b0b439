/*
 * Dialog button handler that starts CloseBidsTask for the bid opportunity of the hosting
 * DetailsPackageActivity, passing the fragment along; the button index is ignored.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.tasks.CloseBidsTask

internal class CloseBidsListener(private val fragment: PriceBrowserBiddingFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        CloseBidsTask(fragment.activity!!, (fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, fragment).execute()
    }
}
