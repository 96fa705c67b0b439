package com.welvano.hbctender.fragments.biddings

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.widget.SwipeRefreshLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.User
import com.welvano.hbctender.tasks.GetPriceApprovalCommentsTask
import com.welvano.hbctender.tasks.GetPriceApprovalTask
import com.welvano.hbctender.utils.PackagePermission

/**
 * Listener for both price approval tasks, so the results of either arrive as Any.
 */
class PriceBrowserBiddingFragment() : BaseFragment(), ApiListener<Any> {

    var mUserInfo: User? = null

    private var typeRegular: Typeface? = null

    private var mCurrentTextView: TextView? = null

    private var mCurrentNumberTextView: TextView? = null


    private fun reloadDataRefresh() {
        // Without the view permission only the BTGD department may reload; others just stop the spinner
        if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "XemTDG") ||
            mUserInfo?.department?.code == "BTGD") {
            // Both tracked labels return to the regular typeface before any reload starts.
            mCurrentTextView?.setTypeface(typeRegular)
            mCurrentNumberTextView?.setTypeface(typeRegular)

            // The visibility of the comment header decides which list is reloaded: comments while
            // it is shown, otherwise the price approval data.
            if (view!!.findViewById<LinearLayout>(R.id.layoutCommentHeader).visibility == View.VISIBLE) {
                GetPriceApprovalCommentsTask(
                    requireContext(),
                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    0,
                    10,
                    this
                ).execute()
            } else {
                GetPriceApprovalTask(
                    requireContext(),
                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    this
                ).execute()
            }
        } else {
            // The refresh spinner is cleared after a 100 ms delay instead of immediately.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                    false
            }, 100)
        }
    }

}
