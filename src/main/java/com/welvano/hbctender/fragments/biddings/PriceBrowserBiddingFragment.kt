package com.welvano.hbctender.fragments.biddings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.PriceApprovalCommentAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.models.User
import com.welvano.hbctender.tasks.GetPriceApprovalTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.views.CustomFontTextView
import com.google.gson.Gson

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {

    private var mData: TenderPriceApproval? = null
    private var mUserInfo: User? = null

    var typeRegular: Typeface? = null
    var typeSemibold: Typeface? = null
    var mCurrentTextView: TextView? = null
    var mCurrentNumberTextView: TextView? = null
    private var isStatusApproveTNDT: Boolean = false //check trạng thái khi trình duyệt tentative tender price
    private var isStatusApproveBTGD: Boolean = false // check trạng thái dành cho ban tổng giám đốc ghi chú
    private var isStatusApproveTPDT: Boolean = false

    private var mCommentAdapter: PriceApprovalCommentAdapter? = null

    private var currentPage: PageableResult<Comment, String, String>? = null
    private var isLoading: Boolean = false

    private var mListCheckStatusPrice = listOf(
        "DaNopHSDT",
        "ChotHoSo",
        "DaDuyetTrinhDuyetGia",
        "CanDieuChinhTrinhDuyetGia",
        "DaGuiDuyetTrinhDuyetGia",
        "CanLapTrinhDuyetGia"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each receiver registered here must be unregistered in onDestroy on the same activity.
        // Unregistering one that was never registered throws.
        activity?.registerReceiver(mReceiverPackageChanged, IntentFilter(Constants.ACTION_CHANGE_STATUS_PACKAGE))
        activity?.registerReceiver(mReceiverReloadDataSuccess, IntentFilter(Constants.ACTION_RECEIVE_RELOAD_DATA_SUCCESS))
    }

    override fun onDestroy() {
        activity?.unregisterReceiver(mReceiverPackageChanged)
        activity?.unregisterReceiver(mReceiverReloadDataSuccess)
        super.onDestroy()
    }
    override fun initComponents() {
        typeSemibold = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_semibold.otf")
        typeRegular = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_regular.otf")
        // If the stored profile is missing or empty, mUserInfo stays null, so the BTGD exception
        // cannot apply and only the permission check grants access.
        val userInfo = SharedPreferenceHelper.instance[Constants.PREF_USER_PROFILE]
        if (userInfo != null && userInfo.isNotEmpty()) {
            mUserInfo = Gson().fromJson(userInfo, User::class.java)
        }
        // Both layouts start hidden. Which one appears is decided later, by the permission branch
        // or by the task's result.
        view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
        view.findViewById<NestedScrollView>(R.id.layoutData).visibility = View.GONE
        // Auto-measure lets each list size itself to its content inside the NestedScrollView
        // rather than scrolling on its own.
        view.findViewById<RecyclerView>(R.id.rcProjectInfo).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcTechnicalInfo).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcContractCondition).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcTentativeTenderPrice).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcComment).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }

        // Users of the BTGD department may view the data even without the view permission
        if ((activity as DetailsPackageActivity).packageDetail != null) {
            // Without the XemTDG permission, and for users outside BTGD, the fragment shows only
            // the no-permission message and disables pull-to-refresh, so no request is ever made.
            if (!PackagePermission.checkPermissions(
                    "HSDT",
                    "TrinhDuyetGia",
                    "XemTDG"
                ) && mUserInfo?.department?.code != "BTGD"
            ) {
                view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.mImvNoData).visibility = View.GONE
                view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
                view.findViewById<CustomFontTextView>(R.id.tvNoData).setText(R.string.txt_not_permission)
            } else {
                // The non-null check above guarantees packageDetail here. This fragment receives
                // the task's callbacks as its ApiListener.
                val task =
                    GetPriceApprovalTask(
                        context,
                        (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                        this
                    )
                task.execute()
            }
        } else {
            // With no package loaded, initData(null) is called to show the empty state.
            initData(data = null)
        }

        // This runs on every branch, including no permission. It runs again whenever a
        // package-status broadcast arrives.
        updateViewCheckStatus()

        val tvCloseComment = view.findViewById<CustomFontTextView>(R.id.tvCloseComment)
        // OR keeps the existing paint flags and only adds the underline.
        tvCloseComment.paintFlags = tvCloseComment.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.findViewById<CustomFontTextView>(R.id.tvLiveFormName).isSelected = true
    }

    private val mReceiverPackageChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateViewCheckStatus()
        }
    }

    private val mReceiverReloadDataSuccess = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The data is reloaded before the status views are updated.
            reloadDataRefresh()
            updateViewCheckStatus()
        }
    }


    companion object {
        fun newInstance(): PriceBrowserBiddingFragment = PriceBrowserBiddingFragment()
    }
}
