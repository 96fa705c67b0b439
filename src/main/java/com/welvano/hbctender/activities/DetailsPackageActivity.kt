/*
 * Shows one bid package in a screen with four status tabs, each hosting a fragment, plus a
 * floating action button (FAB) menu of package actions. On start it reads the package or
 * notification id from the intent and runs four tasks in parallel. Only the success of
 * GetPermissionBidOpportunityTask chains into GetPackageDetailTask, whose result refreshes which
 * tabs are enabled and then either picks the opening tab, forwards a reload to the bidding
 * fragment, or does nothing more; the flags isRefreshData and isOnlyReloadData decide which. Two
 * broadcast receivers are registered in initComponents and unregistered in onDestroy. One tracks
 * whether a live form is being edited, which gates tab switches and back navigation; the other
 * reloads data from notifications.
 */
package com.welvano.hbctender.activities

import android.animation.Animator
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.CancelPackageInput
import com.welvano.hbctender.fragments.PackageDetailFragment
import com.welvano.hbctender.fragments.PackageProfileFragment
import com.welvano.hbctender.fragments.biddings.BiddingFragment
import com.welvano.hbctender.fragments.biddings.ResultBidFragment
import com.welvano.hbctender.listeners.IEditLiveFormReportListener
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.PermissionBidOpportunity
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.CancelPackageBidTask
import com.welvano.hbctender.tasks.GetBidusergroupmembersTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.GetPermissionBidOpportunityByHSDTTask
import com.welvano.hbctender.tasks.GetPermissionBidOpportunityTask
import com.welvano.hbctender.tasks.GetPermissionUserGroupBidOpportunityTask
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.google.gson.Gson

import java.util.ArrayList

/**
 * Overrides initLayout, initComponents and addListener from BaseActivity. It is its own click
 * listener for the tabs and for FAB items 1 to 3, and its own ApiListener for every task it
 * starts, so each callback branches on the task's type.
 */
class DetailsPackageActivity : BaseActivity(), View.OnClickListener, ApiListener<Any> {

    /**
     * Holds the selected tab frame. onClick compares against it by reference to ignore taps on the
     * tab that is already open, and changeStatusTab moves the selected state.
     */
    var mViewCurrentTab: View? = null
    private var mFrmContent: FrameLayout? = null
    private var mPackageObj: PackageObj? = null
    /**
     * Taken from the package extra, then overwritten by the notification package id when that
     * extra is also present. The four startup tasks and the first detail fetch all use this value.
     */
    private var mBidOpportunityId = 0

    /**
     * When true, the next detail-fetch success only updates the data and tabs and keeps the
     * current fragment. getDetailPackage sets it, and the success and error handlers clear it.
     */
    private var isRefreshData = false
    /**
     * When true, the next detail-fetch success forwards mTypeNotificationReloadPage to a current
     * BiddingFragment instead of choosing a tab. The reload receiver sets it, and the success and
     * error handlers reset it.
     */
    private var isOnlyReloadData = false

    /**
     * Filled from a successful GetPermissionBidOpportunityByHSDTTask result; the activity itself
     * never reads it.
     */
    private var mListPermissionTab: ArrayList<PermissionBidOpportunity>? = null

    private var mIsEditingLiveForm = false

    /**
     * Mirrors the boolean extra of the latest ACTION_EDIT_LIVE_FORM_REPORT broadcast. A null
     * intent or a missing extra sets it to false, so it only stays true while senders keep
     * reporting true.
     */
    private var mEditLiveFormBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mIsEditingLiveForm =
                    intent?.getBooleanExtra(Constants.EXTRA_EDIT_LIVE_FORM, false) ?: false
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_details_package
    }

    /**
     * Non-null only while processDataFromFCM simulates the tab-3 click. That click's handler
     * passes it into BiddingFragment.newInstance, and everywhere else the fragment receives null.
     */
    private var mTypeNotificationFCM: String? = null
    /**
     * Latest notification type taken from the reload receiver or onNewIntent. The reload-only
     * success branch hands it to BiddingFragment.reloadPageFromFCM.
     */
    private var mTypeNotificationReloadPage: String? = null
    private var isChildBid: Boolean? = false

    /**
     * A reload happens only when both extras are present, a package is loaded, its
     * bidOpportunityId equals the parsed id, and the type is non-null. For example, id "42" while
     * package 42 is shown starts a fetch; "17" is ignored; "abc" throws NumberFormatException,
     * which is caught and ignored.
     */
    private val mBroadcastReceiverGCMNotificationReloadPage = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra(Constants.EXTRA_NOTIFICATION_TYPE) &&
                    intent.hasExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
            ) {

                mTypeNotificationReloadPage = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE)

                val packageId = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)

                if (packageId != null) {
                    try {
                        if (mPackageObj != null && mPackageObj?.bidOpportunityId == packageId.toInt() && mTypeNotificationReloadPage != null) {

                            // Set before the task starts, so the success handler sends the new
                            // data to the open bidding fragment rather than re-selecting a tab.
                            isOnlyReloadData = true

                            val task = GetPackageDetailTask(
                                    this@DetailsPackageActivity,
                                    packageId,
                                    this@DetailsPackageActivity
                            )

                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }

                    } catch (e: NumberFormatException) {

                    }
                }

            }
        }
    }

    /**
     * isOnlyReloadData stays false here, so the success handler runs processDataFromFCM. That
     * method reads the activity's intent property, which setIntent points at this parameter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        if (intent != null) {
            val packageId = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
            // Runs only once a package is already loaded. Unlike the broadcast receiver, it does
            // not compare the id with the shown package: the fetch uses the id carried by the new
            // intent, and its result replaces mPackageObj.
            if (packageId != null && mPackageObj != null) {
                mTypeNotificationReloadPage =
                        intent.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE)

                if (mTypeNotificationReloadPage != null) {
                    val task = GetPackageDetailTask(
                            this@DetailsPackageActivity,
                            packageId,
                            this@DetailsPackageActivity
                    )

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }

    override fun initComponents() {

        isChildBid = intent.getBooleanExtra("isChildBid", false)

        if (intent.hasExtra(Constants.EXTRA_PACKAGE)) {
            // The extra is cast straight to PackageObj, and the bid id is derived from it.
            mPackageObj = intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
            mBidOpportunityId = (mPackageObj as PackageObj).bidOpportunityId
        }

        // When a notification id is present it wins over the package extra's id. It is parsed with
        // toInt, so a non-numeric string throws here.
        if (intent.hasExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)) {
            val idPackage = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
            mBidOpportunityId = idPackage.toInt()
        }

        mFrmContent = findViewById(R.id.frame_main)
        // With projectName "X" this gives "Dự án 'X'". With a null name the concatenation becomes
        // "Dự án '" + "'", which is "Dự án ''".
        setTitleNav("Dự án '" + (if (mPackageObj?.projectName != null) mPackageObj?.projectName + "'" else "'"))
        showNavLeft(R.drawable.ic_back, View.OnClickListener { onBackPressed() })
        hideNavRight2()
        hideNavRight()

        // Registered here and unregistered in onDestroy, so each registration is paired with
        // exactly one unregister per activity instance.
        registerReceiver(
                mEditLiveFormBroadcastReceiver,
                IntentFilter(Constants.ACTION_EDIT_LIVE_FORM_REPORT)
        )

        // The spinner stays up until a detail-fetch success, a cancel result, an error callback,
        // or a failure in one of the first three permission tasks hides it.
        showLoading(true)

        // The four tasks run concurrently on the thread pool, and the order in which they finish
        // is not fixed. The detail fetch waits only on this first one, because its success handler
        // starts it.
        GetPermissionBidOpportunityTask(
                this,
                mBidOpportunityId,
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        GetPermissionUserGroupBidOpportunityTask(
                this,
                mBidOpportunityId,
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)


        GetBidusergroupmembersTask(
                this,
                mBidOpportunityId,
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        GetPermissionBidOpportunityByHSDTTask(
                this,
                mBidOpportunityId,
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        registerReceiver(
                mBroadcastReceiverGCMNotificationReloadPage,
                IntentFilter(Constants.ACTION_RECEIVE_FCM_NOTIFICATION_TO_RELOAD_PAGE)
        )
    }

    /**
     * Picks the opening tab after a normal detail load. A notification type other than
     * "ChuyenGiaoTaiLieu" (compared case-insensitively) together with a package id opens tab 3 by
     * simulating a click, so the type reaches BiddingFragment. Otherwise tab 1 with
     * PackageDetailFragment is shown when the package is not incurred, tab 3 with
     * BiddingFragment(null) when it is, and nothing when no package is loaded.
     */
    private fun processDataFromFCM() {
        if (intent != null && intent.hasExtra(Constants.EXTRA_NOTIFICATION_TYPE) && !intent.getStringExtra(
                        Constants.EXTRA_NOTIFICATION_TYPE
                ).equals("ChuyenGiaoTaiLieu", true) && intent.hasExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
        ) {

            mTypeNotificationFCM =
                    intent.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE)

            // performClick runs onClick synchronously. The type therefore reaches replaceFragment
            // before the next line clears it whenever checkEditLiveFormReport passes straight
            // through; if tab 3 is already current, onClick does nothing.
            findViewById<FrameLayout>(R.id.mTabStatus3).performClick()

            mTypeNotificationFCM = null

        } else {
            mTypeNotificationFCM = null

            if (mPackageObj != null && !mPackageObj?.isIncurredBidOpportunity!!) {
                changeStatusTab(
                        findViewById(R.id.mTabStatus1),
                        findViewById(R.id.mTabTvStatus1)
                )
                replaceFragment(PackageDetailFragment.newInstance())
            } else if (mPackageObj != null && mPackageObj?.isIncurredBidOpportunity!!) {
                changeStatusTab(
                        findViewById(R.id.mTabStatus3),
                        findViewById(R.id.mTabTvStatus3)
                )
                replaceFragment(BiddingFragment.newInstance(mTypeNotificationFCM))
            }
        }
    }

    /**
     * The JvmName keeps this property's getter from clashing at the JVM level with the function
     * getPackageData below.
     */
    val packageData: PackageObj
        @JvmName("packageDataValue") get() = getPackageData()

    /**
     * Never returns null. If no package is loaded, it stores an empty PackageObj and calls
     * finish(), so callers get a placeholder while the activity closes.
     */
    fun getPackageData(): PackageObj {
        if (mPackageObj == null) {
            mPackageObj = PackageObj()
            finish()
        }
        return mPackageObj!!
    }

    /**
     * Unregisters both receivers registered in initComponents.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mEditLiveFormBroadcastReceiver)
        unregisterReceiver(mBroadcastReceiverGCMNotificationReloadPage)
    }

    /**
     * When no live form is being edited, the listener gets passScreen(true) at once. Otherwise a
     * dialog asks first: "stay" has a null handler, so the dialog just closes and the listener is
     * never called, while "exit" calls passScreen(true). passScreen(false) is never sent.
     */
    fun checkEditLiveFormReport(listener: IEditLiveFormReportListener?) {
        if (!mIsEditingLiveForm) {
            listener?.passScreen(true)
        } else {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.txt_exit_data_warning))
                    .setPositiveButton(R.string.txt_stay, null)
                    .setNegativeButton(
                            R.string.txt_exit
                    ) { _, _ -> listener?.passScreen(true) }
                    .show()
        }
    }

    /**
     * Back navigation goes through the same unsaved-edit guard as tab switches, and the screen
     * finishes only on a pass.
     */
    override fun onBackPressed() {
        checkEditLiveFormReport(object : IEditLiveFormReportListener {
            override fun passScreen(b: Boolean?) {
                if (b == true) {
                    finish()
                }
            }
        })
    }

    /**
     * Returns the package as is, possibly null. Unlike getPackageData, it never finishes the
     * activity.
     */
    fun getPackageDetail(): PackageObj? {
        return mPackageObj
    }

    val packageDetail: PackageObj?
        @JvmName("packageDetailValue") get() = getPackageDetail()

    /**
     * Lets callers configure the fourth FAB item, or hide it when isShow is false. Shown, it gets
     * the given icon and label plus a click handler that closes the menu and then, 400 ms later,
     * calls the caller's listener with fabLayout4 as the view.
     */
    fun showFabMenu4(isShow: Boolean, resIcon: Int, title: String?, listener: View.OnClickListener?) {
        if (!isShow) {
            val fabLayout4 = findViewById<LinearLayout>(R.id.fabLayout4)
            fabLayout4.visibility = View.GONE
        } else {
            val fabLayout4 = findViewById<LinearLayout>(R.id.fabLayout4)
            fabLayout4.visibility = View.VISIBLE

            val findViewById: FloatingActionButton = findViewById(R.id.fab4)
            findViewById.setImageResource(resIcon)

            val view: TextView = findViewById(R.id.fabLabel4)
            view.text = title

            // This replaces any earlier listener on fabLayout4. addListener never routes
            // fabLayout4 to onClick, so this handler is the only click path for item 4.
            findViewById<LinearLayout>(R.id.fabLayout4).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    closeFABMenu()
                    findViewById<FloatingActionButton>(R.id.fab)
                            .postDelayed(
                                    Runnable {
                                        listener?.onClick(
                                                findViewById(
                                                        R.id.fabLayout4
                                                )
                                        )
                                    }, 400
                            )
                }

            })
        }
    }

    /**
     * Swaps in a new package and refreshes the title and tab enablement. It neither changes the
     * current fragment nor fetches anything.
     */
    fun resetPackageObj(packageObj: PackageObj) {
        mPackageObj = packageObj
        loadStatusTab()
    }

    /**
     * Tabs and FAB items 1 to 3 route to onClick. The main FAB toggles the menu but ignores taps
     * while an animation is in progress, and tapping the dimmed background closes the menu.
     */
    override fun addListener() {

        findViewById<FrameLayout>(R.id.mTabStatus1)?.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.mTabStatus2)?.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.mTabStatus3)?.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.mTabStatus4)?.setOnClickListener(this)

        /* Xử lý nút */
        findViewById<LinearLayout>(R.id.fabLayout1)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fabLayout2)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fabLayout3)?.setOnClickListener(this)

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isAnimating) {
                    if (!isFABOpen) {
                        showFABMenu()
                    } else {
                        closeFABMenu()
                    }
                }
            }
        })

        findViewById<View>(R.id.fabBGLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                closeFABMenu()
            }
        })

    }

    /**
     * isFABOpen picks whether the main FAB opens or closes the menu. isAnimating is set when
     * either transition starts and cleared only by fabLayout3's animation-end listener. While it
     * is true, the main FAB and items 1 to 3 ignore taps.
     */
    private var isFABOpen: Boolean = false
    private var isAnimating: Boolean = false

    /**
     * Shows the background and item container and rotates the FAB by 135 degrees. It then animates
     * each visible item from the FAB's centre back to its laid-out place, and finally decides
     * whether items 1 and 2 are visible.
     */
    private fun showFABMenu() {
        isFABOpen = true

        findViewById<View>(R.id.fabBGLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutFabButton).visibility = View.VISIBLE

        isAnimating = true

        findViewById<FloatingActionButton>(R.id.fab).animate().rotationBy(135f)

        // A translationY of 0 means the item has not been collapsed yet, so it is moved until its
        // centre sits on the FAB's centre. For example, layoutFab.y 1000 and height 100 give a
        // centre of 1050; with layoutFabButton.y 600, item y 200 and height 80, the result is 1050
        // − 600 − 200 − 40 = 210 px down.
        findViewById<LinearLayout>(R.id.fabLayout1).translationY.let { translationY ->
            if (translationY == 0f) {
                findViewById<LinearLayout>(R.id.fabLayout1).translationY =
                        findViewById<LinearLayout>(R.id.layoutFab).y + (findViewById<LinearLayout>(
                                R.id.layoutFab
                        ).height / 2f) - findViewById<LinearLayout>(R.id.layoutFabButton).y - findViewById<LinearLayout>(
                                R.id.fabLayout1
                        ).y - (findViewById<LinearLayout>(R.id.fabLayout1).height / 2f)
            }
        }
        findViewById<LinearLayout>(R.id.fabLayout2).translationY.let { translationY ->
            if (translationY == 0f) {
                findViewById<LinearLayout>(R.id.fabLayout2).translationY =
                        findViewById<LinearLayout>(R.id.layoutFab).y + (findViewById<LinearLayout>(
                                R.id.layoutFab
                        ).height / 2f) - findViewById<LinearLayout>(R.id.layoutFabButton).y - findViewById<LinearLayout>(
                                R.id.fabLayout2
                        ).y - (findViewById<LinearLayout>(R.id.fabLayout2).height / 2f)
            }
        }
        findViewById<LinearLayout>(R.id.fabLayout3).translationY.let { translationY ->
            if (translationY == 0f) {
                findViewById<LinearLayout>(R.id.fabLayout3).translationY =
                        findViewById<LinearLayout>(R.id.layoutFab).y + (findViewById<LinearLayout>(
                                R.id.layoutFab
                        ).height / 2f) - findViewById<LinearLayout>(R.id.layoutFabButton).y - findViewById<LinearLayout>(
                                R.id.fabLayout3
                        ).y - (findViewById<LinearLayout>(R.id.fabLayout3).height / 2f)
            }
        }
        findViewById<LinearLayout>(R.id.fabLayout4).translationY.let { translationY ->
            if (translationY == 0f) {
                findViewById<LinearLayout>(R.id.fabLayout4).translationY =
                        findViewById<LinearLayout>(R.id.layoutFab).y + (findViewById<LinearLayout>(
                                R.id.layoutFab
                        ).height / 2f) - findViewById<LinearLayout>(R.id.layoutFabButton).y - findViewById<LinearLayout>(
                                R.id.fabLayout4
                        ).y - (findViewById<LinearLayout>(R.id.fabLayout4).height / 2f)
            }
        }

        // With isClose false, each visible item animates by minus its current translation, for
        // example −210, which brings it back to translation 0.
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout1), false, null)
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout2), false, null)
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout3), false, object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                isAnimating = false
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout4), false, null)

        // Items 1 and 2 may appear only when the stage id from
        // CheckStatusPackage.getIdByPermissionKey lies between the ids of "ThamGiaDuThau" and
        // "ChoKetQuaDuThau", inclusive. Each item then also needs its own
        // PackagePermission.checkPermissions result.
        if (CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey(
                        "ThamGiaDuThau"
                ) && CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) <= CheckStatusPackage.getIdByPermissionKey(
                        "ChoKetQuaDuThau"
                )
        ) {
            // Load danh sach fab button
            // hủy vĩnh viễn, hủy tạm thời
            if (PackagePermission.checkPermissions(
                            "HSDT",
                            "HuyThau",
                            "HuyVinhVien"
                    )
            ) {
                findViewById<LinearLayout>(R.id.fabLayout1).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.fabLayout1).visibility = View.GONE
            }
            if (PackagePermission.checkPermissions(
                            "HSDT",
                            "HuyThau",
                            "HuyTamThoi"
                    )
            ) {
                findViewById<LinearLayout>(R.id.fabLayout2).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.fabLayout2).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.fabLayout1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.fabLayout2).visibility = View.GONE
        }

        // A temporarily cancelled package hides both items, whatever the stage and permission
        // checks above decided.
        if (mPackageObj?.isTemporaryCancel == true) {
            findViewById<LinearLayout>(R.id.fabLayout1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.fabLayout2).visibility = View.GONE
        }
    }

    /**
     * Items that are not visible are left untouched. Closing computes the offset that moves the
     * item's current centre (y already includes translation) onto the FAB's centre, while opening
     * undoes the current translation. translationYBy is relative, and setListener also replaces or
     * clears any listener left from the previous run.
     */
    private fun animateFabMenuButton(button: View, isClose: Boolean, listener: Animator.AnimatorListener?) {
        if (button.visibility == View.VISIBLE) {
            var translationY = 0f
            if (isClose) {
                translationY = (findViewById<LinearLayout>(R.id.layoutFab).y + (findViewById<LinearLayout>(R.id.layoutFab).height / 2f)) - findViewById<LinearLayout>(
                        R.id.layoutFabButton
                ).y - (button.y + (button.height / 2f))
            } else {
                translationY = -button.translationY
            }
            button.animate().translationYBy(translationY).setListener(listener)
        }
    }

    /**
     * The background is hidden at once, but the item container is hidden only when fabLayout3's
     * close animation ends. The −135 rotation undoes the +135 from showFABMenu.
     */
    fun closeFABMenu() {
        isFABOpen = false
        findViewById<View>(R.id.fabBGLayout).visibility = View.GONE

        isAnimating = true

        findViewById<FloatingActionButton>(R.id.fab).animate().rotationBy(-135f)

        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout1), true, null)
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout2), true, null)
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout3), true, object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                isAnimating = false

                // Hiding the FAB button layout on close animation end
                findViewById<LinearLayout>(R.id.layoutFabButton).visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        animateFabMenuButton(findViewById<LinearLayout>(R.id.fabLayout4), true, null)
    }

    /**
     * when compares the tapped view with each findViewById result by equality, which for views
     * means identity. Tab branches act only on a tab that is not already current and only after
     * the edit guard passes; FAB item branches do nothing while the menu is animating.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<FrameLayout>(R.id.mTabStatus1) -> {
                if (mViewCurrentTab != view) {

                    checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(b: Boolean?) {
                            if (b == true) {
                                changeStatusTab(
                                        findViewById(R.id.mTabStatus1),
                                        findViewById(R.id.mTabTvStatus1)
                                )

                                replaceFragment(PackageDetailFragment.newInstance())
                            }
                        }

                    })
                }
            }
            findViewById<FrameLayout>(R.id.mTabStatus2) -> {
                if (mViewCurrentTab != view) {
                    checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(b: Boolean?) {
                            if (b == true) {
                                changeStatusTab(
                                        findViewById(R.id.mTabStatus2),
                                        findViewById(R.id.mTabTvStatus2)
                                )

                                replaceFragment(PackageProfileFragment.newInstance())
                            }
                        }

                    })
                }
            }
            findViewById<FrameLayout>(R.id.mTabStatus3) -> {
                if (mViewCurrentTab != view) {
                    checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(b: Boolean?) {
                            if (b == true) {
                                changeStatusTab(
                                        findViewById(R.id.mTabStatus3),
                                        findViewById(R.id.mTabTvStatus3)
                                )

                                replaceFragment(BiddingFragment.newInstance(mTypeNotificationFCM))
                            }
                        }

                    })
                }
            }
            findViewById<FrameLayout>(R.id.mTabStatus4) -> {
                if (mViewCurrentTab != view) {
                    checkEditLiveFormReport(object : IEditLiveFormReportListener {
                        override fun passScreen(b: Boolean?) {
                            if (b == true) {
                                changeStatusTab(
                                        findViewById(R.id.mTabStatus4),
                                        findViewById(R.id.mTabTvStatus4)
                                )

                                replaceFragment(ResultBidFragment.newInstance())
                            }
                        }

                    })
                }
            }
            /* Xử lý nút */
            findViewById<LinearLayout>(R.id.fabLayout1) -> {

                if (!isAnimating) {
                    closeFABMenu()

                    // Waits 400 ms after the close animation starts before opening the
                    // cancel-reason screen. Request code 2222 is matched in onActivityResult.
                    Handler().postDelayed(
                            {
                                // Mở màn hình lý do hủy thầu
                                val intent =
                                        Intent(this@DetailsPackageActivity, BidCancelReasonActivity::class.java).apply {
                                            putExtra(Constants.EXTRA_PACKAGE, mPackageObj)
                                        }
                                startActivityForResult(intent, 2222)
                            }, 400
                    )
                }
            }

            findViewById<LinearLayout>(R.id.fabLayout2) -> {
                if (!isAnimating) {
                    closeFABMenu()
                    // Confirming sends a CancelPackageInput with the package id, an empty list and
                    // 0L. The CancelPackageBidTask branch of onConnectionSuccess handles the
                    // result.
                    AlertDialog.Builder(this)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(getString(R.string.txt_cancel_bid_confirm))
                            .setPositiveButton(
                                    R.string.txt_agree
                            ) { dialog, which ->
                                val input =
                                        CancelPackageInput(mPackageObj!!.bidOpportunityId, ArrayList(), 0L)

                                showLoading(true)
                                val task = CancelPackageBidTask(this, input, this)
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            }
                            .setNegativeButton(R.string.txt_cancel, null)
                            .show()
                }
            }
            // Same 400 ms delay, then the notes screen opens with the package; no result is
            // expected back.
            findViewById<LinearLayout>(R.id.fabLayout3) -> {
                if (!isAnimating) {
                    closeFABMenu()

                    findViewById<LinearLayout>(R.id.fabLayout3)
                            .postDelayed(
                                    {
                                        // Tạo sự kiện xem ghi chú
                                        val intent = Intent(
                                                this@DetailsPackageActivity,
                                                ViewNoteActivity::class.java
                                        ).apply {
                                            putExtra(Constants.EXTRA_PACKAGE, mPackageObj)
                                        }
                                        startActivity(intent)
                                    }, 400
                            )
                }
            }

        }
    }

    /**
     * Re-fetches the current package. isRefreshData makes the success handler update data and tab
     * enablement without switching fragments.
     */
    fun getDetailPackage() {
        isRefreshData = true
        val task = GetPackageDetailTask(
                this@DetailsPackageActivity,
                mPackageObj?.bidOpportunityId.toString(),
                this@DetailsPackageActivity
        )

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Only the selected state moves, from the previous tab to the new one; the text view argument
     * is not used.
     */
    private fun changeStatusTab(view: View, textView: TextView) {
        mViewCurrentTab?.isSelected = false
        mViewCurrentTab = view
        mViewCurrentTab?.isSelected = true
    }

    /**
     * Tabs 1 and 2 are enabled only for a loaded, non-incurred package, and tab 3 is always
     * enabled. Tab 4 needs a stage id of at least that of "ChoKetQuaDuThau" and
     * isIncurredBidOpportunity exactly false, so a null flag or a missing package disables it.
     */
    private fun loadStatusTab() {
        setTitleNav("Dự án '" + mPackageObj?.projectName + "'")
        findViewById<FrameLayout>(R.id.mTabStatus1)?.apply {
            isEnabled = mPackageObj != null && !mPackageObj?.isIncurredBidOpportunity!!
        }
        findViewById<FrameLayout>(R.id.mTabStatus2)?.apply {
            isEnabled = mPackageObj != null && !mPackageObj?.isIncurredBidOpportunity!!
        }
        findViewById<FrameLayout>(R.id.mTabStatus3)?.apply {
            isEnabled = true
        }
        findViewById<FrameLayout>(R.id.mTabStatus4)?.apply {
            isEnabled = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey(
                    "ChoKetQuaDuThau"
            ) && mPackageObj?.isIncurredBidOpportunity == false
        }
    }

    /**
     * When the cancel-reason screen (request 2222) returns RESULT_OK, the OK result is passed on
     * to this activity's caller and the activity closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Only the main permission task reacts here: it shows the spinner and clears the stored
     * package permissions before the new result is written.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        when (task) {
            is GetPermissionBidOpportunityTask -> {
                showLoading(true)
                SharedPreferenceHelper.getInstance()
                        .set(Constants.PREF_PERMISSION_PACKAGE_CURRENT, null)
            }
        }
    }

    /**
     * Routes each task's result by its type. data is cast to that task's output model without a
     * type check.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        when (task) {
            is GetPackageDetailTask -> {
                showLoading(false)

                // Only a successful response that carries a package replaces mPackageObj. On
                // failure the old package stays, but tab refresh and the routing below still run.
                if ((data as PackageDetailOutput).success && data.packageObj != null) {
                    val oldPackageObj = mPackageObj
                    mPackageObj = data.packageObj

                    // The status-change broadcast goes out only when the stage key changed for the
                    // same package id. On the first load the old package is null, so the ids
                    // differ and nothing is sent. For example, package 42 moving from
                    // "ThamGiaDuThau" to "ChoKetQuaDuThau" does send it.
                    if (data.packageObj?.stageStatus?.key != oldPackageObj?.stageStatus?.key
                            && data.packageObj?.bidOpportunityId == oldPackageObj?.bidOpportunityId
                    ) {

                        sendBroadcast(Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE))
                    }

                    if (mPackageObj?.approvalEmployeeIds != null) {
                        // Overwrites the shared Constants.listEmployeesId only when the new
                        // package has approval ids; otherwise the previous list remains.
                        Constants.listEmployeesId = mPackageObj?.approvalEmployeeIds!!
                    }
                }

                loadStatusTab()

                // Three outcomes. After getDetailPackage, only the flag is cleared. After a reload
                // notification, the type goes to the current mFragment if it is a BiddingFragment.
                // Otherwise processDataFromFCM picks the tab.
                if (isRefreshData) {
                    isRefreshData = false
                } else {
                    if (isOnlyReloadData) {
                        if (mFragment != null && mFragment is BiddingFragment) {
                            (mFragment as BiddingFragment).reloadPageFromFCM(mTypeNotificationReloadPage!!)
                        }
                    } else {
                        processDataFromFCM()
                    }

                    isOnlyReloadData = false
                }
            }
            is CancelPackageBidTask -> {
                showLoading(false)
                // A successful cancel broadcasts the status change, returns RESULT_OK to the
                // caller and closes. A failure shows the server's error message if there is one
                // and stays on the screen.
                if ((data as BaseOutput).success) {
                    sendBroadcast(Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE))
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    data.errorMessage?.let { toast(it) }
                }
            }
            is GetPermissionBidOpportunityTask -> {
                // Either way the result is serialized with Gson and stored, so an empty list
                // becomes "[]" and a null list becomes "null". The detail fetch then starts; if
                // this task fails, no detail is ever loaded and an alert is shown.
                val output = data as GetPermissionBidOpportunityOutput
                if (output.success) {
                    if (output.result != null && output.result!!.size > 0) {
                        SharedPreferenceHelper.getInstance()
                                .set(Constants.PREF_PERMISSION_PACKAGE_CURRENT, Gson().toJson(output.result))
                    } else {
                        SharedPreferenceHelper.getInstance()
                                .set(Constants.PREF_PERMISSION_PACKAGE_CURRENT, Gson().toJson(output.result))
                    }

                    val task = GetPackageDetailTask(
                            this,
                            mBidOpportunityId.toString(),
                            this
                    )

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetPermissionUserGroupBidOpportunityTask -> {
                // Stores the user-group permissions the same way under their own key and starts
                // nothing further.
                val output = data as GetPermissionBidOpportunityOutput
                if (output.success) {
                    if (output.result != null && output.result!!.size > 0) {
                        SharedPreferenceHelper.getInstance()
                                .set(
                                        Constants.PREF_PERMISSION_USER_GROUP_PACKAGE_CURRENT,
                                        Gson().toJson(output.result)
                                )
                    } else {
                        SharedPreferenceHelper.getInstance()
                                .set(
                                        Constants.PREF_PERMISSION_USER_GROUP_PACKAGE_CURRENT,
                                        Gson().toJson(output.result)
                                )
                    }


                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetBidusergroupmembersTask -> {
                // Stores the group members the same way under PREF_BIDUSERGROUPMEMBERS.
                val output = data as GetPermissionBidOpportunityOutput
                if (output.success) {
                    if (output.result != null && output.result!!.size > 0) {
                        SharedPreferenceHelper.getInstance()
                                .set(Constants.PREF_BIDUSERGROUPMEMBERS, Gson().toJson(output.result))
                    } else {
                        SharedPreferenceHelper.getInstance()
                                .set(Constants.PREF_BIDUSERGROUPMEMBERS, Gson().toJson(output.result))
                    }


                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }

            is GetPermissionBidOpportunityByHSDTTask -> {
                // Success keeps the list in mListPermissionTab. Failure shows an alert but leaves
                // the spinner as it is.
                val output = data as GetPermissionBidOpportunityOutput
                if (output.success) {
                    mListPermissionTab = output.result
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
        }
    }

    /**
     * Any task error hides the spinner and shows the exception's text. Only a detail-fetch error
     * gets extra handling.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception?) {
        showLoading(false)
        showAlert(exception.toString())
        when (task) {
            is GetPackageDetailTask -> {
                // Unless the failed fetch was a notification reload, the default tab is restored
                // from the package already held: tab 1 when it is not incurred, tab 3 when it is.
                // Both routing flags are then cleared so the next fetch starts clean.
                if (mPackageObj != null && !isOnlyReloadData) {
                    if (mPackageObj != null && !mPackageObj?.isIncurredBidOpportunity!!) {
                        changeStatusTab(
                                findViewById(R.id.mTabStatus1),
                                findViewById(R.id.mTabTvStatus1)
                        )
                        replaceFragment(PackageDetailFragment.newInstance())
                    } else if (mPackageObj != null && mPackageObj?.isIncurredBidOpportunity!!) {
                        changeStatusTab(
                                findViewById(R.id.mTabStatus3),
                                findViewById(R.id.mTabTvStatus3)
                        )
                        replaceFragment(BiddingFragment.newInstance(mTypeNotificationFCM))
                    }
                }
                isOnlyReloadData = false
                isRefreshData = false
            }
        }
    }
}
