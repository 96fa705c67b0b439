/*
 * Hosts a KPI report screen that swaps one of three child views (generality, list, chart) into one
 * shared container and fetches the data they show. On setup it sets a default date range from the
 * start of the current year to now. It then starts one task for the chair-user employee list and
 * one for the KPI rows, and both report back through onConnectionSuccess or onConnectionError. The
 * filter button opens FilterReportActivity with the current FilterItem, and an OK result replaces
 * the filter and reloads. Loaded rows are kept in mData and mItemGroup, which a child such as
 * ListChuTriFragment reads from this parent before showData is called on the current child.
 */
package com.welvano.hbctender.fragments.kpichutri

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.report.FilterReportActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetEmployeesOutput
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetChairUserTask
import com.welvano.hbctender.tasks.GetListKPIChuTriTask
import com.welvano.hbctender.utils.Constants

import java.io.Serializable
import java.util.Calendar

class KPIChuTriFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {
    /**
     * Copied onto mItemGroup's employeeName after each successful KPI load.
     */
    var mEmployeeName: String? = null
    /**
     * The tab view now marked selected; onClick compares its id with the tapped view's id, so
     * tapping the active tab does nothing.
     */
    private var mTabSelected: View? = null
    /**
     * The one result row flagged isFilterTime, kept apart from mData as the summary for the
     * filtered period; null if no row is flagged.
     */
    var mItemGroup: ReportKPI? = null
    /**
     * Both calendars start at the moment of creation; initComponents moves only mCalendarStart
     * back to the year's start, so mCalendarEnd stays "now".
     */
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mFilterItem = FilterItem()
    /**
     * ListChuTriFragment's adapter is given this list itself, so it is cleared and refilled in
     * place, never reassigned, for notifyDataSetChanged to show new rows.
     */
    var mData = ArrayList<ReportKPI>()
    /**
     * Employees from GetChairUserTask, cleared on each response and left empty when the response
     * fails.
     */
    var mDataEmployee = ArrayList<Employee>()

    override fun initLayout(): Int {
        return R.layout.fragment_kpichu_tri
    }

    override fun initComponents() {
        (context as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)?.run {
            visibility = View.VISIBLE
        }
        // Generality is the default tab, which matches mTabViewGenerality being marked selected
        // below.
        replaceFragment(
            R.id.layout_content_report,
            GeneralityChuTriFragment.newInstance()
        )
        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        mTabSelected?.isSelected = true

        // The year stays the current one: created on 15 Aug at 10:30, the start becomes 1 Jan
        // 00:00:00 of that year; MILLISECOND is not reset, but dividing by 1000 below drops it.
        mCalendarStart[Calendar.MONTH] = Calendar.JANUARY
        mCalendarStart[Calendar.DAY_OF_MONTH] = 1
        mCalendarStart[Calendar.HOUR_OF_DAY] = 0
        mCalendarStart[Calendar.MINUTE] = 0
        mCalendarStart[Calendar.SECOND] = 0
        // Filter dates are kept in seconds
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000

        // The employee list loads alongside the KPI rows; both tasks run on the thread pool, so
        // their responses may arrive in either order.
        mContext?.let {
            GetChairUserTask(it, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        loadData()
    }

    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).showNavRight2(R.drawable.ic_filter_white) {
            val intent = Intent(context, FilterReportActivity::class.java)
            intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem as Serializable)
            // The request code ties the result to onActivityResult, which acts only on
            // REQUEST_CODE_FILTER with RESULT_OK.
            startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
        }
    }

    /**
     * Queries KPI rows for the filter's seconds-based range and chair employee; the result arrives
     * in onConnectionSuccess, which hides the loading state.
     */
    fun loadData() {
        showLoading(true)
        mContext?.let {
            GetListKPIChuTriTask(
                it,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                mFilterItem.chairEmployeeId,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results leave the current filter and data unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_FILTER) {
            mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
            // Empties the shared list at once; the child is not told until the response calls
            // showData.
            mData.clear()
            loadData()
        }
    }

    override fun onClick(v: View?) {
        // Tapping the current tab does not rebuild its fragment.
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v
            mTabSelected?.isSelected = true
            // Each tab switch creates a new child; an unknown id gives null and leaves the
            // container as it is, though the selection has already moved.
            val fragment: Fragment? = when (v?.id) {
                R.id.mTabViewListReport -> {
                    ListChuTriFragment.newInstance()
                }
                R.id.mTabViewChart -> {
                    ChartChuTriFragment.newInstance()
                }
                R.id.mTabViewGenerality -> {
                    GeneralityChuTriFragment.newInstance()
                }
                else -> null
            }

            fragment?.let {
                replaceFragment(R.id.layout_content_report, it)
            }
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        // Both tasks report to this listener, so responses are told apart by task type.
        if (task is GetListKPIChuTriTask) {
            val output = data as GetListKPIChiTieuTrungThauOutput
            mData.clear()
            // On failure the current child still gets showData, so it redraws from the now-empty
            // mData before the alert.
            if (!output.success || output.result == null) {
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                showAlert(getString(R.string.err_unexpected_exception))
                return
            }
            // The first isFilterTime row becomes the summary: result [A(flagged), B, C] gives
            // mItemGroup=A and mData=[B, C]; any further flagged rows are dropped from mData.
            mItemGroup = output.result?.firstOrNull {
                it.isFilterTime
            }
            mItemGroup?.employeeName = mEmployeeName
            mData.addAll(output.result!!.filter {
                !it.isFilterTime
            })

            // Only the child now in the container is notified; a tab created later reads mData
            // during its own setup.
            with(childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment) {
                showData()
            }
        } else if (task is GetChairUserTask) {
            val output = data as GetEmployeesOutput
            mDataEmployee.clear()
            // items may be null even on success; that case is reported as an error and leaves
            // mDataEmployee empty.
            if (!output.success || output.result == null || output.result.items == null) {
                showAlert(getString(R.string.err_unexpected_exception))
                return
            }
            output.result.items?.let { mDataEmployee.addAll(it) }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) = Unit
    /**
     * Serves both tasks, so a failed employee-list load also hides the loading state set by
     * loadData.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    companion object {
        @JvmStatic
        fun newInstance() = KPIChuTriFragment()
    }
}
