package com.welvano.hbctender.fragments.biddings

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.models.User
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.Utilities
import kotlinx.android.synthetic.main.fragment_price_browser_bidding.*

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {

    private var typeRegular: Typeface? = null
    private var typeSemibold: Typeface? = null

    var mUserInfo: User? = null

    private var mCurrentTextView: TextView? = null
    private var mCurrentNumberTextView: TextView? = null

    var mData: TenderPriceApproval? = null

    private var isLoading = false

    override fun onConnectionOpen(task: BaseTask<*>) {
        isLoading = true
        showLoading(true)
    }

    override fun onDetach() {
        val activity = activity as DetailsPackageActivity?
        if (activity != null)
            activity.showFabMenu4(false, 0, null, null)

        super.onDetach()
    }

    /**
     * Hiển thị thông tin duyệt giá, ẩn các thông tin không liên quan
     */
    private fun updateActionButtons(data: TenderPriceApproval?) {
        // Everything starts hidden and disabled, so each branch below only turns on what it allows
        // and a repeated call leaves nothing from an earlier state.
        btnSend.visibility = View.GONE
        btnApprove.visibility = View.GONE
        btnUnApprove.visibility = View.GONE
        rbApprovedByTenderLeader.isEnabled = false
        rbUnapprovedByTenderLeader.isEnabled = false
        rbApprovedByTenderManager.isEnabled = false
        rbUnapprovedByTenderManager.isEnabled = false
        rbApprovedByDirector.isEnabled = false
        rbUnapprovedByDirector.isEnabled = false
        tvApprovedByDirectorHeader.visibility = View.GONE
        rbApprovedByDirector.visibility = View.GONE
        rbUnapprovedByDirector.visibility = View.GONE

        if (data != null && !data.isDraftVersion) {
            btnSend.visibility = View.GONE

            // Gửi tới trình duyệt giá (hoặc gửi lại)
            if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "GuiDuyet") && data.isApprovedByBoardOfDirector == null) {
                val statusKey = (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key
                if ("DaGuiDuyetTrinhDuyetGia" != statusKey && data.isSendTPDTApproval) {
                    btnSend.visibility = View.VISIBLE

                    // A count above 1 selects the resend label. A null count, 0 or 1 selects the
                    // first send label.
                    btnSend.text = if (data.approvalTimes != null && data.approvalTimes!! > 1) {
                        getString(R.string.txt_send_again_TDG_to_BTDG)
                    } else {
                        getString(R.string.txt_send_TDG_to_BTDG)
                    }
                }
            }

            // Trưởng ban đấu thầu
            if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTNDuThau") || Utilities.isAdmin()) {
                // The leader can choose only while neither the leader nor the board has decided.
                rbApprovedByTenderLeader.isEnabled = data.isApprovedByTenderLeader == null && data.isApprovedByBoardOfDirector == null
                rbUnapprovedByTenderLeader.isEnabled = data.isApprovedByTenderLeader == null && data.isApprovedByBoardOfDirector == null
            }

            // Người duyệt thuộc bộ phận TPĐT
            val userId = SharedPreferenceHelper.getInstance().get(Constants.PREF_EMPLOYEES_ID)?.toInt()
            // Only users in the manager approval list (or admins) can decide, and only before the
            // board has decided.
            if (data.isSendTPDTApproval && (mData?.tpdtApproval?.any { it.id == userId } == true || Utilities.isAdmin())) {
                rbApprovedByTenderManager.isEnabled = data.isApprovedByBoardOfDirector == null
                rbUnapprovedByTenderManager.isEnabled = data.isApprovedByBoardOfDirector == null
            }

            // Ban giám đốc
            val statusKey = (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key
            // The director choice opens only once the package status says it was sent for
            // approval, the leader and the manager have both decided, and the board has not. Any
            // BTGD member sees the row, but only users in the director approval list (or admins)
            // can pick.
            if ("DaGuiDuyetTrinhDuyetGia" == statusKey && data.isApprovedByTenderLeader != null && data.isApprovedByTenderManager != null && data.isApprovedByBoardOfDirector == null
                && (mUserInfo?.department?.code == "BTGD" || Utilities.isAdmin())) {

                tvApprovedByDirectorHeader.visibility = View.VISIBLE
                rbApprovedByDirector.visibility = View.VISIBLE
                rbUnapprovedByDirector.visibility = View.VISIBLE
                if (mData?.gdApproval?.any { it.id == userId } == true || Utilities.isAdmin()) {
                    rbApprovedByDirector.isEnabled = true
                    rbUnapprovedByDirector.isEnabled = true
                } else {
                    rbApprovedByDirector.isEnabled = false
                    rbUnapprovedByDirector.isEnabled = false
                }
            } else if (data.isApprovedByTenderManager != null && data.isApprovedByTenderLeader != null && data.isApprovedByBoardOfDirector != null) {
                tvApprovedByDirectorHeader.visibility = View.VISIBLE
                rbApprovedByDirector.visibility = View.VISIBLE
                rbUnapprovedByDirector.visibility = View.VISIBLE
                rbApprovedByDirector.isEnabled = false
                rbUnapprovedByDirector.isEnabled = false
                rbApprovedByTenderManager.isEnabled = false
                rbUnapprovedByTenderManager.isEnabled = false
            }

        }

        // This reads the director header visibility set above, so it must come after those
        // branches.
        separatorApprovingInfo.visibility = if (tvApprovedByTenderLeaderHeader.visibility == View.VISIBLE
            || tvApprovedByTenderManagerHeader.visibility == View.VISIBLE
            || tvApprovedByDirectorHeader.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        btnCloseBids.visibility = View.GONE
        // Submitting is shown only at the "ChotHoSo" stage, and enabling it depends only on
        // permission.
        btnSubmitBids.visibility = if ((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key == "ChotHoSo") View.VISIBLE else View.GONE
        btnSubmitBids.isEnabled = PackagePermission.checkPermissions("HSDT", "ChotVaNopHSDT", "NopHSDT")

        // GÓI THẦU BỊ HỦY
        if ("HuyThau" == (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) {
            btnSend.visibility = View.GONE
            btnApprove.visibility = View.GONE
            btnUnApprove.visibility = View.GONE
            rbApprovedByTenderLeader.isEnabled = false
            rbUnapprovedByTenderLeader.isEnabled = false
            rbApprovedByTenderManager.isEnabled = false
            rbUnapprovedByTenderManager.isEnabled = false
            rbApprovedByDirector.isEnabled = false
            rbUnapprovedByDirector.isEnabled = false
        }
    }

    private fun setFontTextView(tvTitle: TextView, tvNumber: TextView, isOpen: Boolean) {
        // Nothing happens until a current pair has been set, so the first call changes no font.
        if (mCurrentTextView != null) {
            mCurrentTextView?.apply { typeface = typeRegular }
            mCurrentNumberTextView?.apply {  typeface = typeRegular }

            // The pair is swapped only when the title id differs. The previous pair is reset to
            // regular before the new one is styled.
            if (mCurrentTextView?.id != tvTitle.id) {
                mCurrentTextView = tvTitle
                mCurrentNumberTextView = tvNumber
            }

            if (isOpen) {
                mCurrentTextView?.apply { typeface = typeSemibold }
                mCurrentNumberTextView?.apply {  typeface = typeSemibold }
            } else {
                mCurrentTextView?.apply { typeface = typeRegular }
                mCurrentNumberTextView?.apply {  typeface = typeRegular }
            }
        }
    }
}
