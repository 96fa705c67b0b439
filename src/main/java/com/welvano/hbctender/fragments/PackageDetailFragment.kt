/*
 * Builds a read-only list of label and value rows for one bid package and shows it in a vertical
 * RecyclerView, with only the fields the current user may see. initComponents reads cached
 * permission data and the user's group from shared preferences, then takes the package from the
 * host activity or its intent. It sets up the list and calls loadData. loadData fills a column
 * visibility map from the package's column settings, then asks hasPermission about each field.
 * hasPermission checks role shortcuts, then bid user group membership, then that map. Since
 * hasPermission reads the state initComponents sets, loadData must run after it.
 */
package com.welvano.hbctender.fragments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.DetailCommonAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.DetailItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.PermissionBidOpportunity
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.CustomerTypeJson
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_package_detail.*

class PackageDetailFragment : BaseFragment(), ApiListener<Any> {
    // Rebuilds mData from scratch on every call, so repeated calls don't duplicate rows. At the
    // end it creates a new adapter instead of notifying the old one.
    fun loadData() {
        mData.clear()

        // mHmPermission is only written here. A key absent from columnSettings stays absent, and
        // hasPermission then treats it as false unless a role or group shortcut applies.
        mPackageObj?.let { packageObj ->
            packageObj.columnSettings?.let {
                packageObj.columnSettings?.let {
                    viewNoData.visibility = View.GONE
                    it.forEach {
                        // Key and value are both asserted non-null, so an entry with a null key or
                        // value throws. toBoolean gives true only for "true" in any letter case:
                        // "True" gives true, "1" gives false. The map is never cleared, so a key
                        // from an earlier call keeps its old value unless it is overwritten.
                        mHmPermission[it.key!!] = it.value!!.toBoolean()
                    }
                } ?: run {
                    viewNoData.visibility = View.VISIBLE
                    list_data.visibility = View.GONE
                }
            }


        }

        // Hidden unconditionally, whatever the branches above did.
        viewNoData.visibility = View.GONE

        // Each block below adds one row only when its key passes hasPermission, and the order of
        // the blocks is the display order. setText may receive null, for example when a nested
        // object such as customer is null.
        if (hasPermission("ARBidOpportunityNo")) {
            mData.add(DetailItem(getString(R.string.txt_project_code), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.projectNo)))
        }

        if (hasPermission("ARBidOpportunityProjectName")) {
            mData.add(DetailItem(getString(R.string.txt_project_name), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.projectName)))
        }

        if (hasPermission("ARBidOpportunityTradeName")) {
            mData.add(DetailItem(getString(R.string.txt_trade_name), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.tradeName)))
        }

        if (hasPermission("ARBidOpportunityName")) {
            mData.add(DetailItem(getString(R.string.txt_package_name), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.opportunityName)))
        }

        if (hasPermission("ARCustomerName")) {
            mData.add(DetailItem(getString(R.string.txt_customer_name), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.customer?.customerName)))
        }

        if (hasPermission("ARBidOpportunityCustomerType")) {
            // The classify key is turned into display text by CustomerTypeJson before it is set.
            mData.add(DetailItem(getString(R.string.txt_customer_type), VIEWTYPE.TEXT, StringUtils.setText(CustomerTypeJson.getTextCustomer(mPackageObj.classify?.key))))
        }

        if ((hasPermission("FK_ARCustomerContactID"))) {
            mData.add(DetailItem(getString(R.string.txt_contact), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.customerContact?.name)))
        }

        if ((hasPermission("ARBidOpportunityHBCChair"))) {
            mData.add(DetailItem(getString(R.string.txt_role), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.hbcRole?.name)))
        }

        if ((hasPermission("FK_ChairEmployeeID"))) {
            mData.add(DetailItem(getString(R.string.txt_chutri), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.chairEmployee?.employeeName)))
        }

        if (hasPermission("ARBidOpportunityConsultantUnit")) {
            mData.add(DetailItem(getString(R.string.txt_consulting_unit), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.consultantUnitCustomer?.customerName)))
        }

        if (hasPermission("ARBidOpportunityConsultantAddress")) {
            mData.add(DetailItem(getString(R.string.txt_consulting_address), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.consultantAddress)))
        }

        if (hasPermission("ARBidOpportunityConsultantPhone")) {
            mData.add(DetailItem(getString(R.string.txt_consulting_phone), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.consultantPhone)))
        }

        if ((hasPermission("ARBidOpportunityStage"))) {
            // Stage and stage status are joined into one value with " / " between them.
            mData.add(DetailItem(getString(R.string.txt_stage), VIEWTYPE.TEXT,
                    StringUtils.setText("${mPackageObj.stage?.value} / ${mPackageObj.stageStatus?.value}")))
        }

        if ((hasPermission("ARBidOpportunityEvaluation"))) {
            mData.add(DetailItem(getString(R.string.txt_project_rate), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.evaluation?.value)))
        }

        if (hasPermission("ARBidOpportunityQuarter")) {
            mData.add(DetailItem(getString(R.string.txt_session), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.quarter?.name)))
        }


        if (hasPermission("FK_ARBidLocationID")) {
            mData.add(DetailItem(getString(R.string.txt_area), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.location?.value)))
        }

        if (hasPermission("FK_GELocationId")) {
            mData.add(DetailItem(getString(R.string.txt_city), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.locationDetail?.value)))
        }

        if (hasPermission("ARBidOpportunityPlace")) {
            mData.add(DetailItem(getString(R.string.txt_address), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.place)))
        }

        if (hasPermission("ARBidOpportunityMagnitude")) {
            mData.add(DetailItem(getString(R.string.txt_scale), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.magnitude)))
        }

        if ((hasPermission("FK_ARBidConstructionTypeID"))) {
            mData.add(DetailItem(getString(R.string.txt_construction_type), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.projectType?.value)))
        }

        if ((hasPermission("FK_ARBidConstructionCategoryID"))) {
            mData.add(DetailItem(getString(R.string.txt_hangmucthicong), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.mainBuildingCategory?.value)))
        }

        if (hasPermission("ARBidOpportunityFloorArea")) {
            // Numeric amounts go through formatPriceByDouble instead of setText.
            mData.add(DetailItem(getString(R.string.txt_floor_area), VIEWTYPE.TEXT, StringUtils.formatPriceByDouble(mPackageObj.floorArea)))
        }


        if (hasPermission("ARBidOpportunitys")) {
            mData.add(DetailItem(getString(R.string.txt_tonggiatritamtinh), VIEWTYPE.TEXT, StringUtils.formatPriceByDouble(mPackageObj.amount)))
        }

        if (hasPermission("ARBidOpportunityTotalCostOfSubmission")) {
            mData.add(DetailItem(getString(R.string.txt_tonggiatrinopthau), VIEWTYPE.TEXT, StringUtils.formatPriceByDouble(mPackageObj.totalCostOfSubmission)))
        }


        if (hasPermission("IncurredTotalCostOfSubmission")) {
            mData.add(DetailItem(getString(R.string.txt_total_price_incurred), VIEWTYPE.TEXT, StringUtils.formatPriceByDouble(mPackageObj.incurredTotalCostOfSubmission)))
        }

        if (hasPermission("ARBidOpportunityProgress")) {
            // The " %" suffix is added after formatting, so it appears whatever
            // formatPriceByDoubleFormat returns.
            mData.add(DetailItem(getString(R.string.txt_tiendothuchien), VIEWTYPE.TEXT, "${StringUtils.formatPriceByDoubleFormat(mPackageObj.progress)} %"))
        }

        if (hasPermission("ARBidOpportunityAcceptanceReason")) {
            // Reason lists are joined by formatStringDisplay, which returns N/A for a null or
            // empty list.
            mData.add(DetailItem(getString(R.string.txt_win_reason_bid), VIEWTYPE.TEXT, formatStringDisplay(mPackageObj.acceptanceReasons)))
        }

        if (hasPermission("ARBidOpportunityUnacceptanceReason")) {
            mData.add(DetailItem(getString(R.string.txt_fail_reason_bid), VIEWTYPE.TEXT, formatStringDisplay(mPackageObj.unacceptanceReasons)))
        }

        if (hasPermission("ARBidOpportunityCancelReason")) {
            mData.add(DetailItem(getString(R.string.txt_cancel_reason_bid), VIEWTYPE.TEXT, formatStringDisplay(mPackageObj.cancelReasonNames)))
        }

        if (hasPermission(("ARBidOpportunityDocumentLink"))) {
            mData.add(DetailItem(getString(R.string.txt_link_document), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.documentLink)))
        }

        if (hasPermission("ARBidOpportunityStartTrackingDate")) {
            mData.add(DetailItem(getString(R.string.txt_start_day_receiver_bid), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.startTrackingDate)))
        }

        if (hasPermission("ARBidOpportunityBidSubmissionDate")) {
            mData.add(DetailItem(getString(R.string.txt_day_submit_profile_bid), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.submissionDate)))
        }

        if (hasPermission("ARBidOpportunityEstimatedResultDate")) {
            mData.add(DetailItem(getString(R.string.txt_estimated_date_bid_result), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.resultEstimatedDate)))
        }

        // This row is always added. With neither permission it shows N/A. With either permission,
        // a positive win date comes first, then a positive lose date, else N/A. For example, win 0
        // and lose 1500000 shows the formatted lose date.
        if (!hasPermission("ARBidOpportunityReceiveWinResultDate") && !hasPermission("ARBidOpportunityReceiveLoseResultDate")) {
            mData.add(DetailItem(getString(R.string.txt_start_day_receive_bid_result), VIEWTYPE.TEXT, getString(R.string.txt_n_slash_a)))
        } else {
            if (mPackageObj.receiveWinResultDate > 0) {
                mData.add(DetailItem(getString(R.string.txt_start_day_receive_bid_result), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.receiveWinResultDate)))
            } else if (mPackageObj.receiveLoseResultDate > 0) {
                mData.add(DetailItem(getString(R.string.txt_start_day_receive_bid_result), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.receiveLoseResultDate)))
            } else {
                mData.add(DetailItem(getString(R.string.txt_start_day_receive_bid_result), VIEWTYPE.TEXT, getString(R.string.txt_n_slash_a)))
            }

        }

        if (hasPermission("ARBidOpportunityEstimatedProjectStartDate")) {
            mData.add(DetailItem(getString(R.string.txt_project_start_day), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.projectEstimatedStartDate)))
        }

        if (hasPermission("ARBidOpportunityEstimatedProjectEndDate")) {
            mData.add(DetailItem(getString(R.string.txt_project_end_day), VIEWTYPE.TEXT, StringUtils.formatDate(mPackageObj.projectEstimatedEndDate)))
        }

        if (hasPermission("ARBidOpportunityActualTotalTime")) {
            mData.add(
                    DetailItem(
                            getString(R.string.txt_total_time),
                            VIEWTYPE.TEXT,
                            StringUtils.setText(if (mPackageObj.totalTime == null) null else "${mPackageObj.totalTime} ${if (mPackageObj.totalTimeUnit == null) "ngày" else mPackageObj.totalTimeUnit}")))
        }

        if (hasPermission(("ARBidOpportunityProjectInfo"))) {
            mData.add(DetailItem(getString(R.string.txt_description), VIEWTYPE.TEXT, StringUtils.setText(mPackageObj.description)))
        }

        // mRcDetailsProfile is assigned in initComponents before loadData is called, and !! throws
        // if loadData runs earlier.
        mAdapter = DetailCommonAdapter(context, mData)
        mRcDetailsProfile!!.adapter = mAdapter
    }

    // Joins the reasons with ", " when there are two or more and returns a single element as it
    // is. Returns "N/A" for null or an empty list. For example, ["A","B","C"] gives "A, B, C".
    private fun formatStringDisplay(listReason: ArrayList<String>?): String {
        val reason = StringBuilder()
        if (listReason != null && listReason.size > 0) {
            if (listReason.size > 1) {
                for (i in listReason.indices) {
                    reason.append(listReason[i])
                    // No separator follows the last element, so the result has no trailing comma.
                    if (i != listReason.size - 1) reason.append(", ")

                }
            } else {
                for (i in listReason.indices) {
                    reason.append(listReason[i])
                }
            }
        } else {
            reason.append("N/A")
        }
        return reason.toString()
    }

    // Read from preferences in initComponents and stays 0 when the preference is empty.
    // hasPermission compares it with each group member's employeeId.
    private var employId: Int = 0
    // Raw JSON for the user's permission group, parsed into mUserGroup.
    private var userGroup: String? = null
    // Rows the adapter shows, rebuilt by loadData.
    private var mData = ArrayList<DetailItem>()
    private var mAdapter: DetailCommonAdapter? = null
    private var mRcDetailsProfile: RecyclerView? = null
    private lateinit var mPackageObj: PackageObj
    // Group names allowed to view package details, taken from checkUserGroupList. Null when no
    // matching entry is found.
    private var mUserGroupPermission: ArrayList<String>? = null
    // Bid user groups with their member users, taken from getBidUserGroup.
    private var mBidUserGroupList: ArrayList<PermissionBidOpportunity>? = null
    // Maps column keys to visibility flags taken from the package's column settings. hasPermission
    // uses it as its last resort.
    private val mHmPermission = HashMap<String, Boolean>()
    // Starts as an empty KeyValue and is replaced in initComponents. Its empty fields make every
    // role check in hasPermission false.
    private var mUserGroup: KeyValue = KeyValue()

    // Walks the cached JSON for the first entry whose group name and nested permission name match
    // the literals below and whose user group list is non-null. Returns the user group names from
    // that list and stops at the first match. Returns null when the preference is empty or no
    // entry matches.
    private fun checkUserGroupList(): ArrayList<String>? {
        val strData = SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_USER_GROUP_PACKAGE_CURRENT)
        if (!strData.isNullOrEmpty()) {
            val listType = object : TypeToken<ArrayList<PermissionBidOpportunity?>?>() {}.type
            // Gson throws on malformed JSON, and nothing here catches it.
            val data = Gson().fromJson<ArrayList<PermissionBidOpportunity>>(strData, listType)
            data.forEach {
                if (it.bidPermissionGroupName == "XemThongTinGoiThau") {
                    it.bidPermissions?.let {
                        it.forEach {
                            if (it.bidPermissionName == "XemThongTinChiTiet") {
                                it.bidUserGroupPermissions?.let {
                                    val data: ArrayList<String> = ArrayList()
                                    it.forEach {
                                        // A null userGroupName throws here.
                                        data.add(it.userGroupName!!)
                                    }
                                    return data
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    // Parses the cached list of bid user groups and their members. Returns null when the
    // preference is empty or missing.
    private fun getBidUserGroup(): ArrayList<PermissionBidOpportunity>? {
        val strData = SharedPreferenceHelper.getInstance().get(Constants.PREF_BIDUSERGROUPMEMBERS)
        if (!strData.isNullOrEmpty()) {
            val userList: ArrayList<PermissionBidOpportunity>
            val listType = object : TypeToken<ArrayList<PermissionBidOpportunity?>?>() {}.type
            userList = Gson().fromJson<ArrayList<PermissionBidOpportunity>>(strData, listType)
            return userList
        }
        return null
    }

    // The order matters: permission lists, employee id and user group must be set before loadData,
    // because hasPermission reads them for every field.
    override fun initComponents() {
        mUserGroupPermission = checkUserGroupList()
        mBidUserGroupList = getBidUserGroup()

        val employIdPrefs = SharedPreferenceHelper.getInstance().get(Constants.PREF_EMPLOYEES_ID)
        if (!employIdPrefs.isNullOrEmpty()) {
            // toInt throws NumberFormatException if the stored text isn't an integer.
            employId = employIdPrefs.toInt()
        }

        // Gson returns null for a null string, so the elvis on the next line falls back to an
        // empty KeyValue.
        userGroup = SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_GROUP) as String?
        mUserGroup = Gson().fromJson(userGroup, KeyValue::class.java) ?: KeyValue()

        // When the host is DetailsPackageActivity, the package comes from it. Otherwise it comes
        // from the activity intent's serialized extra, and the cast throws if that extra is
        // missing or of another type.
        if (mContext is DetailsPackageActivity) {
            val activity = mContext as DetailsPackageActivity
            mPackageObj = activity.packageData
        } else {
            mPackageObj = activity.intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }
        // The fragment's view must already exist, because view!! throws before it is created.
        mRcDetailsProfile = view!!.findViewById<View>(R.id.list_data) as RecyclerView
        mRcDetailsProfile!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        loadData()

    }

    // Privileged roles and members of the allowed bid user groups see every field; others follow the column settings.
    private fun hasPermission(keyName: String): Boolean {
        // The checks run in order, and the first match returns true without consulting the column
        // settings. Each lowercases the text and also compares ignoring case, so a null field
        // makes that check false.
        if (mUserGroup.value?.toLowerCase().equals("admin", ignoreCase = true)) return true
        if (mUserGroup.department?.code?.toLowerCase().equals("btgd", ignoreCase = true))
            return true
        if (mUserGroup.department?.code?.toLowerCase().equals("pduthau", ignoreCase = true)
                && mUserGroup.level?.code?.toLowerCase().equals("truongphong", ignoreCase = true))
            return true
        if (mUserGroup.department?.code?.toLowerCase().equals("pduthau", ignoreCase = true)
                && mUserGroup.level?.code?.toLowerCase().equals("truongnhom", ignoreCase = true))
            return true
        if (mUserGroup.value?.toLowerCase().equals("chutri")) return true

        // Grants access when the user's employee id belongs to a bid user group whose name matches
        // one of the permitted group names, ignoring case. Groups with no users are skipped. The
        // search is repeated on every call, with work proportional to permitted names times groups
        // times users.
        if (!mUserGroupPermission.isNullOrEmpty()) {
            if (!mBidUserGroupList.isNullOrEmpty()) {
                mUserGroupPermission!!.forEach { groupName ->
                    mBidUserGroupList!!.forEach {
                        if (groupName.equals(it.groupName, ignoreCase = true) && !it.users.isNullOrEmpty()) {
                            it.users!!.forEach {
                                if (employId == it.employeeId) return true
                            }
                        }
                    }
                }

            }
        }
        // A key missing from the map means the field is hidden.
        return mHmPermission[keyName] ?: false
    }

    override fun addListener() {

    }

    // The layout that supplies list_data and viewNoData, which loadData uses through synthetic
    // imports.
    override fun initLayout(): Int {
        return R.layout.fragment_package_detail
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {

        // Only hides the loading indicator; the returned data is ignored.
        showLoading(false)
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        // A null exception is shown as the text "null", because Kotlin's toString on a null
        // reference returns that.
        showAlert(exception.toString())
    }

    companion object {

        /**
         * Takes no arguments, because initComponents gets the package from the host activity or
         * its intent.
         */
        fun newInstance(): PackageDetailFragment {
            val fragment = PackageDetailFragment()
            return fragment
        }
    }
}
