/*
 * KPIVaiTroFragment runs a tabbed KPI report screen: it swaps one of three child fragments into
 * layout_content_report and holds the report state they read (mData, mItemGroup, mDataGroup) plus
 * the active filter. On start it sets the filter range from January 1 of the current year to now,
 * then starts background tasks for the role list, the year list and the KPI report for the
 * filter's year and role. Each task's result comes back through onConnectionSuccess and is told
 * apart by task type; a KPI result fills the shared state and tells the visible child to showData.
 * The filter button opens FilterReportActivity, and an OK result replaces the filter, clears the
 * rows and reloads.
 */
package com.welvano.hbctender.fragments.kpivaitro

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.report.FilterReportActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.api.models.GetYearRoleOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.models.ReportKPIBidderRolesDetails
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPIVaiTroTask
import com.welvano.hbctender.tasks.GetListVaiTroTask
import com.welvano.hbctender.tasks.GetListYearRoleTask
import com.welvano.hbctender.utils.Constants
import java.io.Serializable
import java.util.Calendar
import kotlin.jvm.JvmStatic

class KPIVaiTroFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Tab view currently marked selected; onClick compares ids against it so that tapping the open
     * tab again is ignored.
     */
    var mTabSelected: View? = null
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mFilterItem: FilterItem = FilterItem()
    /**
     * Rows the children display; the list child's adapter wraps this same instance, so it is
     * cleared and refilled in place and never reassigned.
     */
    var mData = ArrayList<ReportKPIBidderRolesDetails>()
    /**
     * Role choices from GetListVaiTroTask, with an "all" entry keyed "0" put first.
     */
    var mListTypeCT = ArrayList<KeyValue>()
    var mListYear = ArrayList<Int>()

    // The detail entry flagged as the filter-time summary row
    var mItemGroup: ReportKPIBidderRolesDetails? = null
    /**
     * The full KPI result from the last successful load, kept alongside the split-out rows.
     */
    var mDataGroup: ReportKPI? = null

    override fun initComponents() {
        // The filter status icon in the host activity is shown only if that activity's layout
        // contains it.
        val mImvFilter = (context as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)
        if (mImvFilter!=null){
            mImvFilter.visibility = View.VISIBLE
        }
        // The overview tab opens first, so its tab view is marked selected to match.
        replaceFragment(R.id.layout_content_report, GeneralityVaiTroFragment.newInstance())
        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        // Filter range starts at the beginning of the current year
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Dates are stored in epoch seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000;
        // mCalendarEnd stays at the moment of creation.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        // The KPI request uses only the year and role, so this year is what the first load
        // queries.
        mFilterItem.year = mCalendarEnd.get(Calendar.YEAR)
        if (mContext!=null) {
            // Role and year lists load in parallel on the thread pool; they can finish in any
            // order relative to the KPI load, so each result branch manages only its own state.
            GetListVaiTroTask(context,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            GetListYearRoleTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        loadData()
    }

    fun loadData() {
        // The spinner is hidden again by the success or error callback of whichever task finishes.
        showLoading(true)
        if (mContext!=null) {
            GetListKPIVaiTroTask(mContext!!, mFilterItem.year, mFilterItem.role, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).showNavRight2(R.drawable.ic_filter_white, object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, FilterReportActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem as Serializable)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM_JUST_YEAR, true)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            }
        })
    }

    override fun onClick(v: View?) {
        // Reselecting the current tab does nothing, so its child fragment is not recreated.
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v
            mTabSelected?.isSelected = true
            when (v?.id) {
                R.id.mTabViewListReport -> replaceFragment(R.id.layout_content_report, ListVaiTroFragment.newInstance())

                R.id.mTabViewChart -> replaceFragment(R.id.layout_content_report, ChartVaiTroFragment.newInstance())

                R.id.mTabViewGenerality -> replaceFragment(R.id.layout_content_report, GeneralityVaiTroFragment.newInstance())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode==Activity.RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST_CODE_FILTER -> {
                    // The filter is replaced whole by the one returned from FilterReportActivity.
                    mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                    // Clearing first and refreshing the visible child makes it show no rows while
                    // the new load runs.
                    mData.clear()
                    (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                    loadData()
                }
            }
        }
    }

    override fun onConnectionSuccess(clazz: BaseTask<*>?, result: Any?) {
        showLoading(false)
        // Years become key-value pairs with the same text as key and value; a failed or empty
        // result falls through to a single "2019" entry, which the early return skips on success.
        if (clazz is GetListYearRoleTask) {
            val data = result as GetYearRoleOutput
            mFilterItem.listYear.clear()
            val listRole = data.result
            if (data.success && listRole!=null){
                if (data.result!!.size > 0) {
                    mFilterItem.listYear.addAll(listRole.map { KeyValue(it.toString(),it.toString()) })
                    return
                }
            }
            mFilterItem.listYear.add(KeyValue("2019","2019"))
        } else if (clazz is GetListVaiTroTask) {
            val data = result as KeyValueOutput
            mListTypeCT.clear()
            val listRole = data.result
            if (data.success && listRole!=null){
                if (data.result!!.size > 0) {
                    mListTypeCT.add(KeyValue(getString(R.string.txt_all1), "0"))
                    mListTypeCT.addAll(listRole)
                    return
                }
            }
            showAlert(getString(R.string.err_unexpected_exception))
        } else if (clazz is GetListKPIVaiTroTask) {
            val data = result as GetListKPIVaiTroOutput
            mData.clear()
            if (data.success) {
                val resultData = data.result
                val listItem = resultData?.reportKPIBidderRolesDetails
                if (listItem != null) {
                    mDataGroup = resultData
                    // The first entry flagged isFilterTime becomes mItemGroup and the rest go to
                    // mData, e.g. [A, B(flagged), C] gives mItemGroup = B and mData = [A, C]; with
                    // no flagged entry mItemGroup is null.
                    mItemGroup = listItem.firstOrNull { it.isFilterTime }
                    mData.addAll(listItem.filter { !it.isFilterTime })
                    // The child currently in the container redraws from the state just stored.
                    val fragment = childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment
                    fragment.showData()
                    return
                }
            }
            (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
            showAlert(getString(R.string.err_unexpected_exception))
        }
    }

    override fun onConnectionOpen(clazz: BaseTask<*>?) {}

    /**
     * Errors from any of the tasks end the spinner and show the exception message.
     */
    override fun onConnectionError(clazz: BaseTask<*>?, ex: Exception?) {
        showLoading(false)
        showAlert(ex?.message.toString())
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpivai_tro
    }

    companion object {
        @JvmStatic
        fun newInstance(): KPIVaiTroFragment {
            return KPIVaiTroFragment()
        }
    }
}
