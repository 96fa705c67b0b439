/*
 * Shows a read-only list of a tender package's fields in a vertical RecyclerView, using a package
 * passed in as a serialized extra. initComponents reads the user's permission group from shared
 * preferences and fills a column-to-flag map from the package's column settings. It then adds one
 * row for each field that hasPermision allows, plus a computed duration row, and hands the rows to
 * DetailCommonAdapter once. addListener sets the title and a back button that finishes the
 * activity.
 */
package com.welvano.hbctender.activities

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.DetailCommonAdapter
import com.welvano.hbctender.models.DetailItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_view_note.*

import java.util.Calendar

class ViewNoteActivity: BaseActivity() {

    /**
     * Rows in the order they are shown; filled only in initComponents, before being passed to the
     * adapter.
     */
    private val mData = ArrayList<DetailItem>()
    private var mAdapter : DetailCommonAdapter? = null
    private var mPackageObj: PackageObj? = null
    /**
     * Maps a column name to its visibility flag from the package's columnSettings; hasPermision
     * consults it only when no group rule has already granted access.
     */
    private val mHmPermission = HashMap<String, Boolean>()
    var userGroup: String? = null
    var mUserGroup : KeyValue = KeyValue()

    override fun initComponents() {
        // The permission group is stored as JSON. If it is absent, the parse yields null and an
        // empty KeyValue is used, which matches no group rule.
        userGroup = SharedPreferenceHelper.getInstance()[Constants.PREF_PERMISSION_GROUP] as String?
        mUserGroup = Gson().fromJson(userGroup, KeyValue::class.java) ?: KeyValue()
        mRcViewNote.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent.getSerializableExtra(Constants.EXTRA_PACKAGE) != null) {
            mPackageObj = intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }
        if (mPackageObj != null) {
            val listSettings = mPackageObj!!.columnSettings
            if (listSettings != null) {
                listSettings.forEach {
                    // A value becomes true only for the text "true" in any letter case, and
                    // anything else is false; a repeated key keeps its last value.
                    mHmPermission[it.key!!] = it.value!!.toBoolean()
                }
            }
        }

        // Each row depends on its own column name, so the list order is fixed by this sequence,
        // whatever the order of the settings.
        if (hasPermision("FK_ChairEmployeeID")) {
            mData.add(DetailItem(getString(R.string.tv_investor), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.customer?.customerName)))
        }
        if (hasPermision("ARCustomerName")) {
            mData.add(DetailItem(getString(R.string.txt_consulting_unit), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.consultantUnitCustomer?.customerName)))
        }
        if (hasPermision("ARBidOpportunityProjectName")) {
            mData.add(DetailItem(getString(R.string.tv_construction_name), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.projectName)))
        }
        if (hasPermision("ARBidOpportunityName")) {
            mData.add(DetailItem(getString(R.string.tv_package_name_el), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.opportunityName)))
        }

        if (hasPermision("FK_ARBidConstructionTypeID")) {
            mData.add(DetailItem(getString(R.string.tv_construction_type), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.projectType?.value)))
        }

        if (hasPermision("ARBidOpportunityPlace")) {
            mData.add(DetailItem(getString(R.string.txt_address), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj!!.place)))
        }
        if (hasPermision("ARBidOpportunityStartTrackingDate")) {
            mData.add(DetailItem("Ngày bắt đầu (Start day)", VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj!!.startTrackingDate)))
        }
        if (hasPermision("ARBidOpportunityBidSubmissionDate")) {
            mData.add(DetailItem("Ngày kết thúc (End day)", VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj!!.submissionDate)))
        }

        var  calendar  =  Calendar. getInstance ()
        // Package dates are in seconds, so they are multiplied by 1000 to get milliseconds;
        // without a package, both calendars keep the current time.
        mPackageObj?.let { calendar.timeInMillis = it.startTrackingDate * 1000 }
        var  calendar2  =  Calendar. getInstance ()
        mPackageObj?.let { calendar2.timeInMillis = it.submissionDate * 1000 }
        // Counts whole days, truncated: start 0 and submission 172800 give 172800000 / 86400000 =
        // 2, while a gap under a day gives 0 and a submission before the start gives a negative
        // count.
        var  durationInDays  =  (calendar2.timeInMillis - calendar.timeInMillis)  /  (86400L * 1000L)
        // Zero or negative durations are shown as "0 ngày" instead of the computed number.
        if (durationInDays > 0) {
            mData.add(DetailItem(getString(R.string.tv_thoigianthuchien_el), VIEWTYPE.TEXT, StringUtils.setText(durationInDays.toString()) + " ngày"))
        } else {
            mData.add(DetailItem(getString(R.string.tv_thoigianthuchien_el), VIEWTYPE.TEXT, "0 ngày"))
        }

        mAdapter = DetailCommonAdapter(this, mData)
        mRcViewNote.adapter = mAdapter
    }

    /**
     * Group rules are checked first, and a match grants every column: the admin group, the btgd
     * department, pduthau at truongphong or truongnhom level, or the chutri group. Otherwise the
     * per-column flag decides, and a column missing from the map is hidden.
     */
    fun hasPermision(keyName: String) : Boolean {
        if (keyName.equals("test")) {
            return true
        }
        if (mUserGroup.value?.toLowerCase().equals("admin", ignoreCase = true)) {
            return true
        }
        if (mUserGroup.department?.code?.toLowerCase().equals("btgd", ignoreCase = true)) {
            return true
        }
        if ((mUserGroup.department?.code?.toLowerCase().equals("pduthau", ignoreCase = true)) && (mUserGroup.level?.code?.toLowerCase().equals("truongphong", ignoreCase = true))) {
            return true
        }
        if ((mUserGroup.department?.code?.toLowerCase().equals("pduthau", ignoreCase = true)) && (mUserGroup.level?.code?.toLowerCase().equals("truongnhom", ignoreCase = true))) {
            return true
        }
        if (mUserGroup.value?.toLowerCase().equals("chutri")) {
            return true
        }
        if (mHmPermission.containsKey(keyName)) {
            return mHmPermission[keyName]!!
        }
        return false
    }

    override fun addListener() {
        setTitleNav(getString(R.string.tv_thongtingoithau))
        showNavLeft(R.drawable.ic_back, View.OnClickListener {
            finish()
        })
    }

    override fun initLayout(): Int {
        return R.layout.activity_view_note
    }
}
