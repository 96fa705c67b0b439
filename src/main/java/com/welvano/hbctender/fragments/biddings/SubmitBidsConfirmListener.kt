/*
 * Starts a SubmitBidsTask from the submit confirmation, using the current package's
 * bidOpportunityId and the fragment as the result listener.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.DialogInterface

import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.tasks.SubmitBidsTask

internal class SubmitBidsConfirmListener(
    private val clickListener: SubmitBidsClickListener
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // The packageDetail!! relies on the null check made before the alert was shown. The cast
        // requires PriceBrowserBiddingFragment to implement ApiListener, or it throws.
        SubmitBidsTask(clickListener.fragment.activity, (clickListener.fragment.activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, clickListener.fragment as ApiListener<Any>).execute()
    }
}
