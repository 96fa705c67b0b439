/*
 * Handles a tap on the approve control by finding the approval stage the fragment's price data is
 * waiting on and asking the user to confirm it through the fragment's alert. The stages are
 * checked in a fixed order: tender leader first, then tender manager, then director. The director
 * stage applies only when the package's stage key matches and the user's department code is
 * "BTGD". Each dialog listener is built with this object and reaches the fragment through its
 * public field.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.utils.PackagePermission

/**
 * fragment is a public property so the dialog listeners created here can reach the fragment's data
 * and activity.
 */
internal class ApproveClickListener(val fragment: PriceBrowserBiddingFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null approval flag means that stage has no decision yet. This branch returns, so a
        // user holding both permissions is offered only the leader step.
        if (null != fragment.mData && null == fragment.mData?.isApprovedByTenderLeader && PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTNDuThau")) {
            if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                val message = fragment.getString(R.string.msg_approve_by_tender_leader)
                fragment.showAlert(message, TenderLeaderApproveListener(this), null)
            }

            return
        } else if (null != fragment.mData && true == fragment.mData?.isApprovedByTenderLeader && null == fragment.mData?.isApprovedByTenderManager && PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTPDuThau")) {
            if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                val message = fragment.getString(R.string.msg_approve_by_tender_manager)
                fragment.showAlert(message, TenderManagerApproveListener(this), null)
            }

            return
        }

        // This stage is reached only when both branches above fail.
        if ("DaGuiDuyetTrinhDuyetGia" == (fragment.activity as DetailsPackageActivity)?.packageDetail?.stageStatus?.key) {
            if (null != fragment.mData && true == fragment.mData?.isApprovedByTenderLeader && true == fragment.mData?.isApprovedByTenderManager && null == fragment.mData?.isApprovedByBoardOfDirector && "BTGD" == fragment.mUserInfo?.department?.code) {
                if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                    val message = fragment.getString(R.string.msg_approve_by_director)
                    fragment.showAlert(message, DirectorApproveListener(this), null)
                }
            }
        }
    }
}
