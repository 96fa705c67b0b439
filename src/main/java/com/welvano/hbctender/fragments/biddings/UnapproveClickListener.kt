/*
 * Handles a tap on the reject control. It uses the same stage order and permission keys as the
 * approve handler but builds the unapprove dialog listeners. The later stages only need the
 * earlier flags to be non-null, so a stage whose earlier step was rejected can still be reached.
 * The director stage also requires the package stage key and the "BTGD" department code.
 */
package com.welvano.hbctender.fragments.biddings

import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.utils.PackagePermission

internal class UnapproveClickListener(val fragment: PriceBrowserBiddingFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null leader flag means no decision yet. Returning here means only the leader step is
        // offered while it is open.
        if (null != fragment.mData && null == fragment.mData?.isApprovedByTenderLeader && PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTNDuThau")) {
            if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                val message = fragment.getString(R.string.msg_unapprove_by_tender_leader)
                fragment.showAlert(message, TenderLeaderUnapproveListener(this), null)
            }

            return
        } else if (null != fragment.mData && null != fragment.mData?.isApprovedByTenderLeader && null == fragment.mData?.isApprovedByTenderManager && PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTPDuThau")) {
            if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                val message = fragment.getString(R.string.msg_unapprove_by_tender_manager)
                fragment.showAlert(message, TenderManagerUnapproveListener(this), null)
            }

            return
        }

        // This stage is reached only when neither branch above applied.
        if ("DaGuiDuyetTrinhDuyetGia" == (fragment.activity as DetailsPackageActivity)?.packageDetail?.stageStatus?.key) {
            // Example: leader false, manager true and director null with department "BTGD" still
            // shows the director rejection dialog.
            if (null != fragment.mData && null != fragment.mData?.isApprovedByTenderLeader && null != fragment.mData?.isApprovedByTenderManager && null == fragment.mData?.isApprovedByBoardOfDirector && "BTGD" == fragment.mUserInfo?.department?.code) {
                if (null != (fragment.activity as DetailsPackageActivity).packageDetail) {
                    val message = fragment.getString(R.string.msg_unapprove_by_director)
                    fragment.showAlert(message, DirectorUnapproveListener(this), null)
                }
            }
        }
    }
}
