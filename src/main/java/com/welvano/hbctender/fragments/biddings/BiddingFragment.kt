/*
 * Shows a package's bidding details as five tabs, each of which swaps in its own child fragment,
 * and keeps the tabs in step with the package's stage. The package comes from the hosting
 * DetailsPackageActivity. updateStatusTab enables each tab from the package's stage and its
 * isIncurredBidOpportunity flag. addListener then opens one tab, chosen either by a pending
 * notification type or as the highest enabled tab. Tab switches run through onClick, which asks
 * the activity through checkEditLiveFormReport whether the screen may be left. reloadTabStatus
 * chains two requests, permissions and then package detail, and their results refresh the stored
 * permissions, the package and the tab states, and send broadcasts.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.listeners.IEditLiveFormReportListener
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.GetPermissionBidOpportunityTask
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.google.gson.Gson

class BiddingFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Package the tabs are built from. initComponents reads it from the activity, and it is
     * replaced after a successful detail request. Null disables tabs 1, 2, 3 and 5.
     */
    private var mPackageObj: PackageObj? = null
    /**
     * Tab view currently marked selected. onClick ignores a click on it, and reloadPageFromFCM
     * sets it to null so that the same tab can be rebuilt.
     */
    private var mSelectedTab: View? = null
    /**
     * Notification type given to newInstance. addListener routes on it once and then clears it, so
     * any later call falls back to the default tab choice.
     */
    private var mTypeNotificationFCM: String? = null
    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun initComponents() {
        // The cast is unconditional, so at this point the fragment must be hosted by
        // DetailsPackageActivity, unlike onClick, which checks the type first.
        mPackageObj = (mContext as DetailsPackageActivity).packageData
        // Enabled states have to be set before addListener runs, because both its default choice
        // and its notification routing read isEnabled.
        updateStatusTab()
    }

    override fun addListener() {
        view!!.findViewById<FrameLayout>(R.id.tabStatus1).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.tabStatus2).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.tabStatus3).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.tabStatus4).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.tabStatus5).setOnClickListener(this)
        // With no notification, the highest enabled tab is clicked, checked from tab 5 down to tab
        // 1. If no tab is enabled, no child fragment is shown.
        if (mTypeNotificationFCM == null) {
            if (view!!.findViewById<FrameLayout>(R.id.tabStatus5).isEnabled) {
                view!!.findViewById<FrameLayout>(R.id.tabStatus5).performClick()
            } else if (view!!.findViewById<FrameLayout>(R.id.tabStatus4).isEnabled) {
                view!!.findViewById<FrameLayout>(R.id.tabStatus4).performClick()
            } else if (view!!.findViewById<FrameLayout>(R.id.tabStatus3).isEnabled) {
                view!!.findViewById<FrameLayout>(R.id.tabStatus3).performClick()
            } else if (view!!.findViewById<FrameLayout>(R.id.tabStatus2).isEnabled) {
                view!!.findViewById<FrameLayout>(R.id.tabStatus2).performClick()
            } else if (view!!.findViewById<FrameLayout>(R.id.tabStatus1).isEnabled) {
                view!!.findViewById<FrameLayout>(R.id.tabStatus1).performClick()
            }
        } else {
            // Each group of types maps to one tab: the first group to tab 2, the second to tab 1
            // and the third to tab 4. These are the same groups reloadPageFromFCM uses. If the
            // target tab is disabled, nothing is clicked and no child is shown.
            when (mTypeNotificationFCM) {
                "YeuCauThongBaoTrienkhai", "DaThongBaoTrienkhai", "CapNhatPhanCongTienDo", "XemXetPhanCongTienDo", "GuiPhanCongTienDo", "GuiDuyetPhanCongTienDo" -> {
                    if (view!!.findViewById<FrameLayout>(R.id.tabStatus2).isEnabled) {
                        view!!.findViewById<FrameLayout>(R.id.tabStatus2).performClick()
                    }
                }
                "GuiDuyetDeNghiDuThauTPDT", "XemXetDeNghiDuThau", "GuiDuyetDeNghiDuThau" -> {
                    if (view!!.findViewById<FrameLayout>(R.id.tabStatus1).isEnabled) {
                        view!!.findViewById<FrameLayout>(R.id.tabStatus1).performClick()
                    }
                }
                "GuiDuyetTrinhDuyetGia", "GuiLaiTrinhDuyetGia", "XemXetTrinhDuyetGia" -> {
                    if (view!!.findViewById<FrameLayout>(R.id.tabStatus4).isEnabled) {
                        view!!.findViewById<FrameLayout>(R.id.tabStatus4).performClick()
                    }
                }
                else -> {
                    // The field is cleared before the recursive call, so that call takes the
                    // default branch and cannot recurse again. The click listeners are set a
                    // second time, to this same fragment.
                    mTypeNotificationFCM = null
                    addListener()
                }
            }
            // Clearing here makes the routing one-shot for every handled type.
            mTypeNotificationFCM = null
        }
    }

    /**
     * All five tabs follow the same steps. A click on the already selected tab does nothing.
     * Otherwise, inside DetailsPackageActivity the switch waits for checkEditLiveFormReport to
     * pass true, and outside it the switch happens at once. A switch clears the old tab's selected
     * state, marks the new tab and replaces the child with a fresh instance. The mapping is: tab 1
     * RequestBiddingFragment, tab 2 DeployProgressFragment, tab 3 CreateProfilePackageFragment,
     * tab 4 PriceBrowserBiddingFragment, tab 5 InterviewNegotiationFragment.
     */
    override fun onClick(view: View) {
        // The clicked view is matched against each tab looked up in this fragment's view.
        if (view == this@BiddingFragment.view!!.findViewById<FrameLayout>(R.id.tabStatus1)) {
            if (mSelectedTab != view) {
                if (mContext is DetailsPackageActivity) {
                    (mContext as DetailsPackageActivity).checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(result: Boolean?) {
                            // A null or false result keeps the current tab and child as they are.
                            if (result == true) {
                                if (mSelectedTab != null) {
                                    mSelectedTab!!.isSelected = false
                                }
                                mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus1)
                                mSelectedTab?.isSelected = true
                                // The same fragment is created again in the direct branch below,
                                // so changing a tab's fragment means editing both places.
                                replaceFragment(RequestBiddingFragment.newInstance())
                            }
                        }
                    })
                } else {
                    // Reached only when the host is not DetailsPackageActivity, so no edit check
                    // is made before switching.
                    if (mSelectedTab != null) {
                        mSelectedTab!!.isSelected = false
                    }
                    mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus1)
                    mSelectedTab?.isSelected = true
                    replaceFragment(RequestBiddingFragment.newInstance())
                }
            }
        } else if (view == this@BiddingFragment.view!!.findViewById<FrameLayout>(R.id.tabStatus2)) {
            if (mSelectedTab != view) {
                if (mContext is DetailsPackageActivity) {
                    (mContext as DetailsPackageActivity).checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(result: Boolean?) {
                            if (result == true) {
                                if (mSelectedTab != null) {
                                    mSelectedTab!!.isSelected = false
                                }
                                mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus2)
                                mSelectedTab?.isSelected = true
                                replaceFragment(DeployProgressFragment.newInstance())
                            }
                        }
                    })
                } else {
                    if (mSelectedTab != null) {
                        mSelectedTab!!.isSelected = false
                    }
                    mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus2)
                    mSelectedTab?.isSelected = true
                    replaceFragment(DeployProgressFragment.newInstance())
                }
            }
        } else if (view == this@BiddingFragment.view!!.findViewById<FrameLayout>(R.id.tabStatus3)) {
            if (mSelectedTab != view) {
                if (mContext is DetailsPackageActivity) {
                    (mContext as DetailsPackageActivity).checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(result: Boolean?) {
                            if (result == true) {
                                if (mSelectedTab != null) {
                                    mSelectedTab!!.isSelected = false
                                }
                                mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus3)
                                mSelectedTab?.isSelected = true
                                replaceFragment(CreateProfilePackageFragment.newInstance())
                            }
                        }
                    })
                } else {
                    if (mSelectedTab != null) {
                        mSelectedTab!!.isSelected = false
                    }
                    mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus3)
                    mSelectedTab?.isSelected = true
                    replaceFragment(CreateProfilePackageFragment.newInstance())
                }
            }
        } else if (view == this@BiddingFragment.view!!.findViewById<FrameLayout>(R.id.tabStatus4)) {
            if (mSelectedTab != view) {
                if (mContext is DetailsPackageActivity) {
                    (mContext as DetailsPackageActivity).checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(result: Boolean?) {
                            if (result == true) {
                                if (mSelectedTab != null) {
                                    mSelectedTab!!.isSelected = false
                                }
                                mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus4)
                                mSelectedTab?.isSelected = true
                                replaceFragment(PriceBrowserBiddingFragment.newInstance())
                            }
                        }
                    })
                } else {
                    if (mSelectedTab != null) {
                        mSelectedTab!!.isSelected = false
                    }
                    mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus4)
                    mSelectedTab?.isSelected = true
                    replaceFragment(PriceBrowserBiddingFragment.newInstance())
                }
            }
        } else if (view == this@BiddingFragment.view!!.findViewById<FrameLayout>(R.id.tabStatus5)) {
            if (mSelectedTab != view) {
                if (mContext is DetailsPackageActivity) {
                    (mContext as DetailsPackageActivity).checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(result: Boolean?) {
                            if (result == true) {
                                if (mSelectedTab != null) {
                                    mSelectedTab!!.isSelected = false
                                }
                                mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus5)
                                mSelectedTab?.isSelected = true
                                replaceFragment(InterviewNegotiationFragment.newInstance())
                            }
                        }
                    })
                } else {
                    if (mSelectedTab != null) {
                        mSelectedTab!!.isSelected = false
                    }
                    mSelectedTab = this@BiddingFragment.view!!.findViewById(R.id.tabStatus5)
                    mSelectedTab?.isSelected = true
                    replaceFragment(InterviewNegotiationFragment.newInstance())
                }
            }
        }
    }

    /**
     * Each tab compares the id that CheckStatusPackage.getIdByPermissionKey returns for the
     * package's stage key with the id of a threshold key. Tabs 1, 2, 3 and 5 also need a package
     * that is present and not isIncurredBidOpportunity.
     */
    fun updateStatusTab() {
        // Tab 1 has no stage threshold, so any present package that is not incurred enables it.
        view!!.findViewById<FrameLayout>(R.id.tabStatus1).isEnabled = mPackageObj != null && !mPackageObj!!.isIncurredBidOpportunity

        view!!.findViewById<FrameLayout>(R.id.tabStatus2).isEnabled = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("ThamGiaDuThau") && mPackageObj != null && !mPackageObj!!.isIncurredBidOpportunity
        // Tab 3 uses the same threshold key as tab 4.
        view!!.findViewById<FrameLayout>(R.id.tabStatus3).isEnabled = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("DangLapHSDT") && mPackageObj != null && !mPackageObj!!.isIncurredBidOpportunity
        // Tab 4 depends on the stage comparison alone. For example, an incurred package whose
        // stage id is at least that of "DangLapHSDT" gets tab 4 enabled and tabs 1, 2, 3 and 5
        // disabled.
        view!!.findViewById<FrameLayout>(R.id.tabStatus4).isEnabled = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("DangLapHSDT")
        view!!.findViewById<FrameLayout>(R.id.tabStatus5).isEnabled = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("DaNopHSDT") && mPackageObj != null && !mPackageObj!!.isIncurredBidOpportunity
    }

    override fun initLayout(): Int {
        return R.layout.fragment_bidding
    }

    fun reloadPageFromFCM(notificationType: String) {
        // The package is re-read from the activity and the tab states are recomputed before the
        // notification is routed. The shown tab is clicked again to rebuild it, so it is first
        // cleared as the selected one (a click on the selected tab does nothing).
        initComponents()
        // Only the three notification groups also routed by addListener are handled here; any
        // other type just refreshes the package and tab states. A tab is rebuilt only when it is
        // enabled and the current child is that tab's fragment, so a notification meant for
        // another tab leaves the screen as it is.
        when (notificationType) {
            "YeuCauThongBaoTrienkhai", "DaThongBaoTrienkhai", "CapNhatPhanCongTienDo", "XemXetPhanCongTienDo", "GuiPhanCongTienDo", "GuiDuyetPhanCongTienDo" -> {
                if (view!!.findViewById<FrameLayout>(R.id.tabStatus2).isEnabled && mChildCurrentFragment != null && mChildCurrentFragment is DeployProgressFragment) {
                    mSelectedTab = null
                    // The click goes through onClick, so inside DetailsPackageActivity it still
                    // waits on checkEditLiveFormReport.
                    view!!.findViewById<FrameLayout>(R.id.tabStatus2).performClick()
                }
            }
            "GuiDuyetDeNghiDuThauTPDT", "XemXetDeNghiDuThau", "GuiDuyetDeNghiDuThau" -> {
                if (view!!.findViewById<FrameLayout>(R.id.tabStatus1).isEnabled && mChildCurrentFragment != null && mChildCurrentFragment is RequestBiddingFragment) {
                    mSelectedTab = null
                    view!!.findViewById<FrameLayout>(R.id.tabStatus1).performClick()
                }
            }
            "GuiDuyetTrinhDuyetGia", "GuiLaiTrinhDuyetGia", "XemXetTrinhDuyetGia" -> {
                if (view!!.findViewById<FrameLayout>(R.id.tabStatus4).isEnabled && mChildCurrentFragment != null && mChildCurrentFragment is PriceBrowserBiddingFragment) {
                    mSelectedTab = null
                    view!!.findViewById<FrameLayout>(R.id.tabStatus4).performClick()
                }
            }
        }
    }

    /**
     * Starts the permission request. The package and tab states change only if the detail request
     * that follows returns a package.
     */
    fun reloadTabStatus() {
        getDetailPackage()
    }

    //Load thong tin goi thau
    private fun getDetailPackage() {
        // First of two chained requests. Both onConnectionSuccess and onConnectionError start the
        // detail request after it, except when the permission result is unsuccessful.
        GetPermissionBidOpportunityTask(context, mPackageObj?.bidOpportunityId, this@BiddingFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        if (task is GetPermissionBidOpportunityTask) {
            val result = data as GetPermissionBidOpportunityOutput
            // Both inner branches store the same JSON of result.result, so an empty list also
            // replaces the stored permissions.
            if (result.success) {
                if (result.result != null && result.result!!.count() > 0) {
                    SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSION_PACKAGE_CURRENT, Gson().toJson(result.result))
                } else {
                    SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSION_PACKAGE_CURRENT, Gson().toJson(result.result))
                }
                // The permissions are written before the detail request starts. With no package,
                // the id is turned into the string "null".
                GetPackageDetailTask(context, mPackageObj?.bidOpportunityId.toString(), this@BiddingFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                // An unsuccessful permission result ends the chain here: no detail request is made
                // and no reload broadcast is sent.
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetPackageDetailTask) {
            showLoading(false)
            // This flag is set on every detail response, successful or not.
            PackageManageFragment.isReload = true
            val result: PackageDetailOutput = data as PackageDetailOutput
            if (result.success && result.packageObj != null) {
                // The stage keys are compared before mPackageObj is replaced, so the broadcast
                // goes out only when the key changed. The same key before and after sends nothing.
                if (result.packageObj?.stageStatus?.key != mPackageObj?.stageStatus?.key) {
                    val pickedPackage = Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE)
                    activity.sendBroadcast(pickedPackage)
                }
                mPackageObj = result.packageObj
                // The activity's copy is replaced as well, so a later initComponents, for example
                // from reloadPageFromFCM, reads the new package.
                if (activity != null && activity is DetailsPackageActivity) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }
                // Only the enabled states are recomputed. The selected tab and its child stay even
                // if that tab is now disabled.
                updateStatusTab()

                // Update data after onConnectionSuccess
                val updateDataIntent = Intent(Constants.ACTION_RECEIVE_RELOAD_DATA_SUCCESS)
                // Sent only when the detail holds a package. An unsuccessful detail result sends
                // neither broadcast.
                mContext!!.sendBroadcast(updateDataIntent)
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        // A failed permission request keeps the stored permissions unchanged but still loads the
        // detail. The reload broadcast goes out at once here, and a detail that returns a package
        // sends it a second time.
        if (task is GetPermissionBidOpportunityTask) {
            GetPackageDetailTask(context, mPackageObj?.bidOpportunityId.toString(), this@BiddingFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            // Notify that reloading has finished
            val updateDataIntent = Intent(Constants.ACTION_RECEIVE_RELOAD_DATA_SUCCESS)
            mContext!!.sendBroadcast(updateDataIntent)
        } else if (task is GetPackageDetailTask) {
            // Notify that reloading has finished
            val updateDataIntent = Intent(Constants.ACTION_RECEIVE_RELOAD_DATA_SUCCESS)
            mContext!!.sendBroadcast(updateDataIntent)
        }
    }

    companion object {
        /**
         * A null type makes addListener open the highest enabled tab. The type is kept in a field,
         * not in fragment arguments.
         */
        fun newInstance(fcmNotificationType: String?): BiddingFragment {
            val fragment = BiddingFragment()
            fragment.mTypeNotificationFCM = fcmNotificationType
            return fragment
        }
    }
}
