/*
 * Runs the app's main screen: a drawer with an expandable menu, where the chosen entry decides
 * which fragment fills the page, its title and, for most entries, the screen orientation.
 * initComponents first stores bundled permission and customer-type JSON from assets in
 * SharedPreferenceHelper. It then starts tasks that refresh the permissions, builds the menu from
 * the Constants header and child lists, and shows a first page. It also wires up the drawer
 * button, the user header and push handling. Menu clicks only record the choice in the shared
 * companion fields; onDrawerClosed swaps the page later by comparing that choice with the item
 * already shown.
 */
package com.welvano.hbctender.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.AsyncTask
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.LeftMenuExpandAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetNumberNotificationOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.fragments.KPITargetFragment
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.fragments.ProfileFragment
import com.welvano.hbctender.fragments.kpichitieutrungthau.KPIChiTieuTTFragment
import com.welvano.hbctender.fragments.kpichutri.KPIChuTriFragment
import com.welvano.hbctender.fragments.kpicompareyear.KPICompareYearFragment
import com.welvano.hbctender.fragments.kpidientichsan.KPIDienTichSanFragment
import com.welvano.hbctender.fragments.kpiduantheothoigian.KPIDuAnThoiGianFragment
import com.welvano.hbctender.fragments.kpihangmucthicong.KPIHangMucThiCongFragment
import com.welvano.hbctender.fragments.kpihoatdongduthau.KPIHoatDongDuThauFragment
import com.welvano.hbctender.fragments.kpikhuvuc.KPIKhuVucFragment
import com.welvano.hbctender.fragments.kpiloaicongtrinh.KPILoaiCTFragment
import com.welvano.hbctender.fragments.kpitiemnang.KPITiemNangFragment
import com.welvano.hbctender.fragments.kpivaitro.KPIVaiTroFragment
import com.welvano.hbctender.fragments.notification.NotificationFragment
import com.welvano.hbctender.models.User
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetPermissionsBidUserBTGDTask
import com.welvano.hbctender.tasks.GetPermissionsBidUserTPDTTask
import com.welvano.hbctender.tasks.GetTotalNotificationTask
import com.welvano.hbctender.tasks.LogoutTask
import com.welvano.hbctender.tasks.UpdateGcmTokenTask
import com.welvano.hbctender.utils.CheckKillAppService
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import com.welvano.hbctender.views.NonScrollExpandableListView
import com.welvano.hbctender.views.RoundedConnerImageView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException

/**
 * Serves as its own drawer listener and as the listener for every task it starts, so results from
 * the logout, permission, notification-count and token tasks all arrive at one onConnectionSuccess
 * and onConnectionError pair, which tells them apart by task class.
 */
class MainActivity : BaseActivity(), DrawerLayout.DrawerListener, ApiListener<Any> {

    /**
     * As companion members these values belong to the process, not to one activity instance, so a
     * newly created MainActivity first sees what an earlier one left behind until initComponents
     * overwrites them.
     */
    companion object {
        /**
         * The item the user most recently picked in the menu; it is null when the header list was
         * empty at start-up.
         */
        var mSelectedMenuItems: MenuItemEnum? = null
        /**
         * The item whose page is on screen now; onDrawerClosed replaces the page only when this
         * differs from mSelectedMenuItems.
         */
        var mSelectedMenuItemsOld: MenuItemEnum? = null
        /**
         * Adapter over Constants.listDataHeader and listDataChild; the notification-count callback
         * also uses it to redraw the badge.
         */
        var mLeftMenuExpandAdapter: LeftMenuExpandAdapter? = null
    }

    private var mDrawerLayout: DrawerLayout? = null
    private var mLayoutSlideMenu: View? = null
    private var mExpandableListView: NonScrollExpandableListView? = null
    /**
     * Keeps the service intent so onDestroy stops the same CheckKillAppService that initComponents
     * started.
     */
    private var stickyService: Intent? = null
    /**
     * Registered in initComponents and unregistered in onDestroy; each broadcast goes through
     * processDataFromFCM exactly as a launch intent does.
     */
    private val mBroadcastReceiverGCMNotification = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            processDataFromFCM(intent)
        }
    }

    /**
     * Ids for menu entries. PACKAGE_MENU, PACKAGE_NOTIFICATION and PROFILE_MENU are groups that
     * are selected directly, REPORT_MENU is the group that expands, and each REPORT_CHILD_MENU_n
     * maps to its own fragment in onDrawerClosed.
     */
    enum class MenuItemEnum {
        PACKAGE_MENU, PACKAGE_NOTIFICATION, PROFILE_MENU, REPORT_MENU,
        REPORT_CHILD_MENU_1, REPORT_CHILD_MENU_2, REPORT_CHILD_MENU_3, REPORT_CHILD_MENU_4,
        REPORT_CHILD_MENU_5, REPORT_CHILD_MENU_6, REPORT_CHILD_MENU_7, REPORT_CHILD_MENU_8,
        REPORT_CHILD_MENU_9, REPORT_CHILD_MENU_10, REPORT_CHILD_MENU_11, REPORT_CHILD_MENU_12,
    }

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Changes only the shared selection; it neither marks the adapter nor replaces the page, so
     * the package page appears on the next drawer close, and only if it is not already the shown
     * item.
     */
    fun setCurrentMenu() {
        mSelectedMenuItems = MenuItemEnum.PACKAGE_MENU
    }

    /**
     * The asset JSON is stored before the two permission tasks start, so the cache holds the
     * bundled copy until a task succeeds and replaces it; both tasks run in parallel on
     * THREAD_POOL_EXECUTOR, and either may finish first.
     */
    override fun initComponents() {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // With a versionName of 1.4, for example, the label reads v1.4.
        findViewById<CustomFontTextView>(R.id.mTvVersion).text = "v" + versionName
        loadPermissionsBTGD()
        loadPermissionsTPDT()
        // Only the task callbacks hide this loader, so whichever permission task returns first
        // hides it.
        showLoading(true)
        GetPermissionsBidUserBTGDTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        GetPermissionsBidUserTPDTTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        loadCustomerType()
        stickyService = Intent(this, CheckKillAppService::class.java)
        startService(stickyService)
        registerReceiver(mBroadcastReceiverGCMNotification, IntentFilter(Constants.ACTION_RECEIVE_FCM_NOTIFICATION))

        mExpandableListView = findViewById(R.id.list_menu)
        mDrawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        mLayoutSlideMenu = findViewById(R.id.layout_left_menu)

        // prepare data
        Constants.prepareListExpandData()
        // Constants.prepareListExpandData must run first; the !! on either list throws if that
        // call left it null.
        mLeftMenuExpandAdapter = LeftMenuExpandAdapter(this, Constants.listDataHeader!!, Constants.listDataChild!!)
        mExpandableListView!!.setAdapter(mLeftMenuExpandAdapter)

        // Expands only the first group whose id is REPORT_MENU; if no group matches, nothing is
        // expanded.
        for (i: Int in Constants.listDataHeader!!.indices) {
            // expand the report group
            if (Constants.listDataHeader!![i].id == MenuItemEnum.REPORT_MENU) {
                mExpandableListView!!.expandGroup(i)
                break
            }
        }
        // When there is at least one group, the first group becomes both the selection and the
        // shown item, so the first drawer close does not reload it. When there are none, the title
        // falls back to the app name and the no-permission message is shown.
        if (Constants.listDataHeader!!.size > 0) {
            mSelectedMenuItems = mLeftMenuExpandAdapter!!.getGroup(0).id
            mLeftMenuExpandAdapter!!.setSelectedGroupId(mSelectedMenuItems!!)
            mSelectedMenuItemsOld = mSelectedMenuItems
        } else {
            mSelectedMenuItems = null
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.app_name)
            findViewById<CustomFontTextView>(R.id.mTvNotPermission).visibility = View.VISIBLE
        }
        if (mSelectedMenuItems != null) {
            // REPORT_MENU as the first group opens KPITargetFragment for REPORT_CHILD_MENU_2.
            // Every other id, and the null case, falls back to the package page; in the null case
            // mSelectedMenuItemsOld keeps whatever it held before.
            when (mSelectedMenuItems) {
                MenuItemEnum.PACKAGE_MENU -> {
                    setNewPage(PackageManageFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_1))
                }
                MenuItemEnum.PROFILE_MENU -> {
                    setNewPage(ProfileFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_2))
                }
                MenuItemEnum.PACKAGE_NOTIFICATION -> {
                    setNewPage(NotificationFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_4))
                }
                MenuItemEnum.REPORT_MENU -> {
                    setNewPage(KPITargetFragment.newInstance(MenuItemEnum.REPORT_CHILD_MENU_2))
                    setTitleNav(getString(R.string.menu_child_item_2))
                }
                else -> {
                    setNewPage(PackageManageFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_1))
                }
            }
        } else {
            setNewPage(PackageManageFragment.newInstance())
            setTitleNav(getString(R.string.menu_item_1))
        }

        // Required because onDrawerClosed is where a menu choice actually changes the page.
        mDrawerLayout!!.addDrawerListener(this)

        // on menu button clicked: toggle the side menu
        showNavLeft(R.drawable.ic_three_line, View.OnClickListener {
            // hide keyboard
            hideKeyBoard()

            // Each tap refreshes the notification count, whether the tap opens or closes the
            // drawer; onConnectionSuccess writes the result into the badge.
            GetTotalNotificationTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            if (mDrawerLayout!!.isDrawerOpen(mLayoutSlideMenu!!)) {
                mDrawerLayout!!.closeDrawer(mLayoutSlideMenu!!)
            } else {
                mDrawerLayout!!.openDrawer(mLayoutSlideMenu!!)
            }
        })

        // The profile JSON stored under PREF_USER_PROFILE fills the drawer header; with no stored
        // profile, or one Gson parses to null, the header views keep their layout contents.
        val jsonObject = SharedPreferenceHelper.getInstance().get(Constants.PREF_USER_PROFILE)
        // jsonObject not null and not empty
        if (!jsonObject.isNullOrEmpty()) {
            // parse to user model
            val user: User? = Gson().fromJson(jsonObject, User::class.java)
            // check model null
            if (user != null) {
                val firstName = user.firstName
                val lastName = user.lastName
                // firstName and lastName not null and not empty
                if (firstName != null && lastName != null && firstName.isNotEmpty() && lastName.isNotEmpty()) {
                    findViewById<CustomFontTextView>(R.id.mTvNameMain).text = StringUtils.setText(("$firstName $lastName"))
                    findViewById<CustomFontTextView>(R.id.mTvNameMain).isSelected = true
                } else {
                    findViewById<CustomFontTextView>(R.id.mTvNameMain).text = StringUtils.setText(user.userName)
                }
                // A missing department gives a null value here, which StringUtils.setText receives
                // as is.
                findViewById<CustomFontTextView>(R.id.mTvLevelMain).text = StringUtils.setText(user.department?.value)
                // No load is started for a null or empty avatar, so the view keeps whatever image
                // the layout gives it.
                if (!user.avatar.isNullOrEmpty()) {
                    Picasso.with(this)
                            .load(user.avatar)
                            .placeholder(R.drawable.ic_avatar_default)
                            .into(findViewById<RoundedConnerImageView>(R.id.mImvAvatarMenu))
                }
            }
        }
        // Started on every initComponents call, so the current token is cached and, when a session
        // exists, sent on each launch of this screen.
        getTokenPushNotification()

        // Handles the intent that launched the activity, so tapping a notification that starts
        // MainActivity also opens that package's detail screen.
        processDataFromFCM(intent)
    }

    /**
     * Acts only when both the type and package-id extras are present; anything else, including a
     * null intent, is ignored. CLEAR_TOP closes any activities above an existing
     * DetailsPackageActivity in its task before the intent reaches it.
     */
    fun processDataFromFCM(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra(Constants.EXTRA_NOTIFICATION_TYPE)
                    && intent.hasExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)) {
                val type = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE)
                val packageId = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
                val intentGotoDetail = Intent(this, DetailsPackageActivity::class.java)
                intentGotoDetail.putExtra(Constants.EXTRA_NOTIFICATION_TYPE, type)
                intentGotoDetail.putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, packageId)
                intentGotoDetail.flags = Intent.FLAG_ACTIVITY_NEW_TASK  or   Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentGotoDetail)
            }
        }
    }

    private fun getTokenPushNotification() {
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        // The Firebase instance-id lookup completes asynchronously; a failure is only logged and a
        // null token is dropped, so in both cases nothing is cached or sent.
        firebaseInstanceId.instanceId.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("", "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }

            // Get new Instance ID token
            val token = task.result?.token
            if (token != null) {
                sendRegistrationToServer(token)
            }
        })
    }

    private fun sendRegistrationToServer(token: String) {
        // The token is cached even when no one is logged in, so it is kept for later; the server
        // update runs only when a session id is stored. No branch of onConnectionSuccess matches
        // UpdateGcmTokenTask, so there its only effect is showLoading(false).
        SharedPreferenceHelper.getInstance().set(Constants.PREFS_GCM_TOKEN, token)
        // logged in
        if (!TextUtils.isEmpty(SharedPreferenceHelper.getInstance().get(Constants.PREF_SESSION_ID))) {
            UpdateGcmTokenTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun addListener() {
        // set on child in group click listener
        mExpandableListView!!.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val item = mLeftMenuExpandAdapter!!.getChild(groupPosition, childPosition)
            mSelectedMenuItems = item.id
            mLeftMenuExpandAdapter!!.setSelectedItemId(item.id!!)
            // item selected changed
            val group = mLeftMenuExpandAdapter!!.getGroup(groupPosition)
            mLeftMenuExpandAdapter!!.setSelectedGroupId(group.id!!)
            mDrawerLayout!!.closeDrawer(Gravity.START)
            true
        }

        // set on group click listener
        mExpandableListView!!.setOnGroupClickListener { _, _, groupPosition, _ ->
            val item = mLeftMenuExpandAdapter!!.getGroup(groupPosition)
            // Only these three groups become selections; returning false keeps the default expand
            // and collapse, so tapping the report group only toggles it.
            if (item.id == MenuItemEnum.PACKAGE_MENU || item.id == MenuItemEnum.PROFILE_MENU || item.id == MenuItemEnum.PACKAGE_NOTIFICATION) {
                mSelectedMenuItems = item.id
                mLeftMenuExpandAdapter!!.setSelectedGroupId(item.id!!)
                // Clears any highlighted child so only the group shows as selected.
                mLeftMenuExpandAdapter!!.setSelectedItemId(null)
                mDrawerLayout!!.closeDrawer(Gravity.START)
            }
            false
        }

        // on logout clicked
        findViewById<ImageView>(R.id.btnLogout).setOnClickListener {
            // The logout request starts only after the user confirms; the callbacks handle its
            // outcome, and there even a network error signs the user out locally.
            showAlertWithAction(getString(R.string.txt_msg_logout), R.string.txt_ok, R.string.txt_no, DialogInterface.OnClickListener { _, _ ->
                showLoading(true)
                LogoutTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            })

        }
    }

    override fun onDrawerOpened(drawerView: View) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
    override fun onDrawerStateChanged(newState: Int) {}
    /**
     * Replaces the page once per distinct choice, so closing the drawer again without a new pick
     * does nothing. The package, notification and profile pages lock portrait, while report
     * children 1 through 11 lock landscape. For example, picking child 3 while the package page is
     * shown sets landscape and opens KPIKhuVucFragment.
     */
    override fun onDrawerClosed(drawerView: View) {
        if (mSelectedMenuItems != null && mSelectedMenuItemsOld != mSelectedMenuItems) {
            mSelectedMenuItemsOld = mSelectedMenuItems
            when (mSelectedMenuItems) {
                MenuItemEnum.PACKAGE_MENU -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    setNewPage(PackageManageFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_1))
                }
                MenuItemEnum.PACKAGE_NOTIFICATION -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    setNewPage(NotificationFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_4))
                }
                MenuItemEnum.PROFILE_MENU -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    setNewPage(ProfileFragment.newInstance())
                    setTitleNav(getString(R.string.menu_item_2))
                }
                MenuItemEnum.REPORT_CHILD_MENU_1 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIChuTriFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_1))
                }
                MenuItemEnum.REPORT_CHILD_MENU_2 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIChiTieuTTFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_2))
                }
                MenuItemEnum.REPORT_CHILD_MENU_3 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIKhuVucFragment.newInstant())
                    setTitleNav(getString(R.string.menu_child_item_3))
                }
                MenuItemEnum.REPORT_CHILD_MENU_4 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIHangMucThiCongFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_4))
                }
                MenuItemEnum.REPORT_CHILD_MENU_5 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPILoaiCTFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_5))
                }
                MenuItemEnum.REPORT_CHILD_MENU_6 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIVaiTroFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_6))
                }
                MenuItemEnum.REPORT_CHILD_MENU_7 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPICompareYearFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_7))
                }
                MenuItemEnum.REPORT_CHILD_MENU_8 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIDienTichSanFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_8))
                }
                MenuItemEnum.REPORT_CHILD_MENU_9 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIDuAnThoiGianFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_9))
                }
                MenuItemEnum.REPORT_CHILD_MENU_10 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPITiemNangFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_10))
                }
                MenuItemEnum.REPORT_CHILD_MENU_11 -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setNewPage(KPIHoatDongDuThauFragment.newInstance())
                    setTitleNav(getString(R.string.menu_child_item_11))
                }
                MenuItemEnum.REPORT_CHILD_MENU_12 -> {
                    // This entry sets no orientation, so the page keeps whatever orientation the
                    // previous one requested.
                    setNewPage(KPITargetFragment.newInstance(MenuItemEnum.REPORT_CHILD_MENU_12))
                    setTitleNav(getString(R.string.menu_child_item_12))
                }
                else -> {
                    // Reached by any id not listed above, such as REPORT_MENU; it opens
                    // KPITargetFragment for child 1 and also leaves the orientation unchanged.
                    setNewPage(KPITargetFragment.newInstance(MenuItemEnum.REPORT_CHILD_MENU_1))
                    setTitleNav(getString(R.string.menu_child_item_1))
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // The flag stays true from resume until onDestroy; nothing clears it on pause.
        SharedPreferenceHelper.getInstance().setBool(Constants.PREF_MAIN_RUNNING, true)

    }

    override fun onDestroy() {
        super.onDestroy()

        SharedPreferenceHelper.getInstance().setBool(Constants.PREF_MAIN_RUNNING, false)
        // These match the registerReceiver and startService calls in initComponents.
        unregisterReceiver(mBroadcastReceiverGCMNotification)
        stopService(stickyService)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the activity.
        if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
            mDrawerLayout!!.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Left empty; callers that need the loader show it themselves before starting the task.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * Every task result first hides the loader, then the task's class selects the handling and the
     * cast to that task's output type.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        if (task is LogoutTask) {
            val obj = data as BaseOutput
            // Only a successful logout clears the profile and session and opens the login screen;
            // finish runs first, so MainActivity is not kept behind it. An unsuccessful reply
            // leaves the session and shows a generic error.
            if (obj.success) {
                // clear the session and go to the login page
                SharedPreferenceHelper.getInstance().set(Constants.PREF_USER_PROFILE, null)
                SharedPreferenceHelper.getInstance().set(Constants.PREF_SESSION_ID, null)
                finish()
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetPermissionsBidUserBTGDTask) {
            // On success the server list replaces the asset copy that loadPermissionsBTGD stored
            // under the same key; on failure the asset copy stays in use.
            val obj = data as GetPermissionBidOpportunityOutput
            if (obj.success) {
                // luu list quyen
                SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSIONS_PTGD, Gson().toJson(obj.result))
            }
        } else if (task is GetPermissionsBidUserTPDTTask) {
            // Same replacement as above for the TPDT key and loadPermissionsTPDT's asset copy.
            val obj = data as GetPermissionBidOpportunityOutput
            if (obj.success) {
                // luu list quyen
                SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSIONS_TPDT, Gson().toJson(obj.result))
            }
        } else if (task is GetTotalNotificationTask) {
            val obj = data as GetNumberNotificationOutput
            if (obj.success) {
                // The count goes only onto the first PACKAGE_NOTIFICATION header, and the list is
                // redrawn so the badge shows the new value; without such a header the count is
                // dropped.
                val value = obj.result
                if ((Constants.listDataHeader!!.size > 0)) {
                    for (i in 0 until Constants.listDataHeader!!.size) {

                        if (Constants.listDataHeader!![i].id == MenuItemEnum.PACKAGE_NOTIFICATION) {
                            Constants.listDataHeader!![i].totalNotifi = value
                            mLeftMenuExpandAdapter?.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * A logout that fails still ends the session locally, just as a successful one does; a failure
     * of any other task, including the background count and token refreshes, shows the exception
     * text in an alert.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception) {
        showLoading(false)
        if (task is LogoutTask) {
            // clear the session and go to the login page
            SharedPreferenceHelper.getInstance().set(Constants.PREF_USER_PROFILE, null)
            SharedPreferenceHelper.getInstance().set(Constants.PREF_SESSION_ID, null)
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            showAlert(exception.toString())
        }
    }

    /**
     * Load permissions to cache
     */
    private fun loadPermissionsBTGD() {
        // Reads the asset into a buffer sized by available() and stores the bytes as a string; an
        // IOException, such as a missing asset, is only printed, and the key keeps its earlier
        // value.
        try {
            val inputStream = assets.open("Permissions_BTGĐ.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val result = String(buffer)
            SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSIONS_PTGD, result)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Load permissions to cache
     */
    private fun loadPermissionsTPDT() {
        try {
            // Uses the same read-and-store steps as loadPermissionsBTGD, but with the TPDT asset
            // and key, which GetPermissionsBidUserTPDTTask later overwrites on success.
            val inputStream = assets.open("Permissions_TPDT.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val result = String(buffer)
            SharedPreferenceHelper.getInstance().set(Constants.PREF_PERMISSIONS_TPDT, result)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Load customer types to cache
     */
    private fun loadCustomerType() {
        try {
            // No task in this activity refreshes PREF_CUSTOMER_TYPE_JSON, so here the bundled
            // asset is its only source, rewritten on every initComponents.
            val inputStream = assets.open("CustomerTypeJson.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val result = String(buffer)
            SharedPreferenceHelper.getInstance().set(Constants.PREF_CUSTOMER_TYPE_JSON, result)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
}
