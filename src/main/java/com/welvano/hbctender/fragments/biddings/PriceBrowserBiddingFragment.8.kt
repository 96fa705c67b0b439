package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.AsyncTask
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.GetPriceApprovalTask
import com.welvano.hbctender.tasks.ResendPriceApprovalToDirectorTask
import com.welvano.hbctender.tasks.SendPriceApprovalToDirectorTask
import com.welvano.hbctender.tasks.SendPriceApprovalToTenderDepartmentTask
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_price_bidding.view.*

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {

    var mData: TenderPriceApproval? = null
    private var isLoading: Boolean = false
    private var mListCheckStatusPrice = listOf(
            "DaNopHSDT",
            "ChotHoSo",
            "DaDuyetTrinhDuyetGia",
            "CanDieuChinhTrinhDuyetGia",
            "DaGuiDuyetTrinhDuyetGia",
            "CanLapTrinhDuyetGia")

    companion object {
        fun newInstance(): PriceBrowserBiddingFragment = PriceBrowserBiddingFragment()
    }

    // Every failure clears the refresh spinner and loading flag. Only a failed
    // GetPriceApprovalTask also resets the screen to the no-data state.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        view!!.refreshLayout.isRefreshing = false
        showLoading(false)
        isLoading = false
        if (task is GetPriceApprovalTask) {
            initData(null)
        }
        showAlert(exception?.message ?: exception.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Results other than RESULT_OK are ignored. For 100 and 101, nothing is sent when the
            // extra is missing, the selected ID list is empty, the package detail is null or mData
            // is null.
            resultCode == Activity.RESULT_OK -> when (requestCode) {
                // Request 100 sends the price approval, with the selected IDs, to the tender
                // department.
                100 -> {
                    if (data == null || !data.hasExtra("data")) {
                        return
                    }
                    val selectedIDs: ArrayList<Int> = data.getSerializableExtra("data") as ArrayList<Int>
                    if (selectedIDs.isEmpty()) {
                        return
                    }
                    if ((activity as DetailsPackageActivity).packageDetail == null) {
                        return
                    }
                    mData?.let { it ->
                        SendPriceApprovalToTenderDepartmentTask(requireActivity(),
                                (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                selectedIDs, this).execute()
                    }
                }
                // Request 101 sends it to the director.
                101 -> {
                    if (data == null || !data.hasExtra("data")) {
                        return
                    }
                    val selectedIDs: ArrayList<Int> = data.getSerializableExtra("data") as ArrayList<Int>
                    if (selectedIDs.isEmpty()) {
                        return
                    }
                    if ((activity as DetailsPackageActivity).packageDetail == null) {
                        return
                    }
                    val approval = mData?.approvalTimes
                    // A positive approvalTimes uses the send task. A null or zero count uses the
                    // resend task instead.
                    if (approval != null && approval > 0) {
                        mData?.let { it ->
                            SendPriceApprovalToDirectorTask(requireActivity(),
                                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                    selectedIDs, this).execute()
                        }
                    } else {
                        mData?.let { it ->
                            ResendPriceApprovalToDirectorTask(requireActivity(),
                                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                    selectedIDs, this).execute()
                        }
                    }
                }
            }
        }
    }

    // Runs on the thread pool, so it does not wait behind other AsyncTasks on the default serial
    // executor.
    private fun getDetailPackage() {
        GetPackageDetailTask(mContext!!, (activity as DetailsPackageActivity).packageDetail?.bidOpportunityId.toString(),
                this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun updateViewCheckStatusFromObject(packageObj: PackageObj) {
        val currentObj = mData ?: return

        // The tender-department receivers take priority over the director receivers. A null
        // isApprovedByTenderManager keeps showing them. If neither condition holds, the receiver
        // row's visibility is left as it was.
        if (currentObj.isSendTPDTApproval && currentObj.isApprovedByTenderManager == null) {
            val listPerson = currentObj.tpdtApproval
            if (listPerson?.isNotEmpty() == true) {
                view!!.viewShowListPersonReceiver.visibility = View.VISIBLE
                view!!.tvNextListPerson.text =
                        String.format(getString(R.string.txt_total_list_receiver_person_title), listPerson.size)
                view!!.tvNextListPerson.paintFlags = view!!.tvNextListPerson.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                view!!.tvNextListPerson.setOnClickListener(TpdtReceiverClickListener(currentObj, this))
            } else {
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
        } else if (currentObj.isSendApproval && currentObj.isApprovedByBoardOfDirector != true) {
            val listPerson = currentObj.gdApproval
            if (listPerson?.isNotEmpty() == true) {
                view!!.viewShowListPersonReceiver.visibility = View.VISIBLE
                view!!.tvNextListPerson.text =
                        String.format(getString(R.string.txt_total_list_receiver_person_title), listPerson.size)
                view!!.tvNextListPerson.paintFlags = view!!.tvNextListPerson.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                view!!.tvNextListPerson.setOnClickListener(GdReceiverClickListener(currentObj, this))
            } else {
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
        }

        // For these stage keys, the stage's own label is shown and the fallback below is skipped.
        // When the label is null, the fallback runs instead.
        if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.key in mListCheckStatusPrice) {
            if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.value != null) {
                view!!.tvStatusHSMT.text =
                        StringUtils.setText("| ${(activity as DetailsPackageActivity).packageDetail?.stageStatus?.value}")
                // The receiver row is hidden once the label reads as submitted, ignoring case.
                if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.value.equals("Đã nộp hồ sơ dự thầu",
                        true)) {
                    view!!.viewShowListPersonReceiver.visibility = View.GONE
                }
                return
            }
        }
        when {
            // Stages whose permission ID is at or past "DaNopHSDT" count as submitted. Every
            // earlier stage shows the "needs a price approval" label.
            CheckStatusPackage.getIdByPermissionKey((activity as DetailsPackageActivity).packageDetail?.stageStatus?.key) >=
                    CheckStatusPackage.getIdByPermissionKey("DaNopHSDT") -> {
                view!!.tvStatusHSMT.text = StringUtils.setText("| Đã nộp hồ sơ dự thầu")
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
            else -> view!!.tvStatusHSMT.text = StringUtils.setText("| Cần lập trình duyệt giá")
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_price_bidding
    }

    private object Config {
        const val PAGE_SIZE: Int = 10
    }
}
