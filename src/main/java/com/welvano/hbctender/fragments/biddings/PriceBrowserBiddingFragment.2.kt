package com.welvano.hbctender.fragments.biddings

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {
    private var mListCheckStatusPrice = listOf(
        "DaNopHSDT",
        "ChotHoSo",
        "DaDuyetTrinhDuyetGia",
        "CanDieuChinhTrinhDuyetGia",
        "DaGuiDuyetTrinhDuyetGia",
        "CanLapTrinhDuyetGia"
    )
    internal var mData: TenderPriceApproval? = null

    /**
     * Refreshes the check-status text and the receiver-list section of the bidding
     * price view, based on the approval data and the current package stage.
     */
    private fun updateViewCheckStatus() {
        // A null mData skips the whole refresh. requireView throws unless the fragment's view
        // exists.
        mData?.let { data ->
            if (data.isSendTPDTApproval == true && data.isApprovedByTenderManager == null) {
                if (data.tpdtApproval?.isNotEmpty() == true) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.VISIBLE
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).text = String.format(getString(R.string.txt_total_list_receiver_person_title), data.tpdtApproval?.size)
                    // OR keeps the existing paint flags, so repeated refreshes leave a single
                    // underline.
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags = requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    // Each refresh replaces the listener, which captures the current data.
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).setOnClickListener {
                        BiddingListPersonReceiverOfferBottomSheetDialog.newInstance(data.tpdtApproval, data.actionAllowed, data, this).showNow(childFragmentManager, BiddingListPersonReceiverOfferBottomSheetDialog::class.java.simpleName)
                    }
                } else
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
            } else if (data.isSendApproval == true && data.isApprovedByBoardOfDirector == null) {
                if (data.gdApproval?.isNotEmpty() == true) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.VISIBLE
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).text = String.format(getString(R.string.txt_total_list_receiver_person_title), data.gdApproval?.size)
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags = requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).setOnClickListener {
                        BiddingListPersonReceiverOfferBottomSheetDialog.newInstance(data.tpdtApproval, data.actionAllowed, data, this).showNow(childFragmentManager, BiddingListPersonReceiverOfferBottomSheetDialog::class.java.simpleName)
                    }
                } else
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
            }
            // Only stage keys in this list show the server-supplied stage label. A listed key
            // whose value is null falls through to the else branch. The cast throws unless the
            // host activity is DetailsPackageActivity.
            if (mListCheckStatusPrice.contains((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) && (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value != null) {
                requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| ${(activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value}")
                // This runs after the receiver section was set above, so a case-insensitive match
                // on this label hides it even when a pending approval had shown it.
                if ((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value.equals("Đã nộp hồ sơ dự thầu", ignoreCase = true)) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
                }
            } else {
                // Keys outside the list are ranked by their CheckStatusPackage id. Any stage at or
                // past "DaNopHSDT" gets the fixed label with receivers hidden, and earlier stages
                // get the fallback label.
                if (CheckStatusPackage.getIdByPermissionKey((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("DaNopHSDT")) {
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| Đã nộp hồ sơ dự thầu")
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
                } else
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| Cần lập trình duyệt giá")
            }
        }
    }
}
