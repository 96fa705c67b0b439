/*
 * Drives a three-tab area report screen, and its child fragments read this fragment's shared row
 * list. Setup opens the first tab and sets the filter to run from the start of the current year to
 * now. It then starts two background tasks, one for locations and one for KPI rows. Both report
 * back through the listener callbacks, where the KPI result is split into one group entry and list
 * rows before the visible child redraws. The toolbar filter screen returns a new filter, which
 * clears the rows and reloads.
 */
package com.welvano.hbctender.fragments.kpikhuvuc

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.report.FilterReportActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPIKhuVucTask
import com.welvano.hbctender.tasks.GetListLocationTask
import com.welvano.hbctender.utils.Constants
import java.util.Calendar

class KPIKhuVucFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mTabSelected: View? = null

    /**
     * Child fragments hold this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    var mData = arrayListOf<ReportKPI>()
    /**
     * Set only on a successful load to the entry flagged isFilterTime, or null when no entry has
     * the flag.
     */
    var mItemGroup: ReportKPI? = null
    var mFilterItem: FilterItem = FilterItem()
    /**
     * Rebuilt on each location result and always begins with the txt_all1 entry with value "0".
     */
    var mListLocation = arrayListOf<KeyValue>()

    companion object {
        @JvmStatic
        fun newInstant() = KPIKhuVucFragment()
    }

    override fun initLayout() = R.layout.fragment_kpikhu_vuc

    override fun initComponents() {
        replaceFragment(R.id.layout_content_report, GeneralityKhuVucFragment.newInstance())
        mTabSelected = requireView().findViewById(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        // Start of range is 1 January of the current year at 00:00:00 in the default time zone.
        // Milliseconds are not reset, but the division by 1000 below drops them.
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Both bounds are stored as whole seconds: for example, 1,500,999 ms becomes 1500.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        // The location task and the KPI task run together on the thread pool. Their results can
        // arrive in either order, and onConnectionSuccess tells them apart by task type.
        mContext?.let { GetListLocationTask(it, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
        loadData()
    }

    fun loadData() {
        showLoading(true)
        mContext?.let {
            GetListKPIKhuVucTask(
                it,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                mFilterItem.locationId,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).showNavRight2(R.drawable.ic_filter_white, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current filter is passed in so the filter screen starts from it. The edited
                // filter returns through onActivityResult under REQUEST_CODE_FILTER.
                val intent = Intent(context, FilterReportActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST_CODE_FILTER -> {
                    // The filter object is replaced, not changed in place. If an OK result arrives
                    // without an intent, data!! throws.
                    this.mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                    // Rows are emptied before reloading, so a child that redraws during the load
                    // shows no old rows.
                    mData.clear()
                    loadData()
                }
            }
        }
    }

    override fun onClick(p0: View?) {
        // Tapping the selected tab does nothing. A switch builds a new child, which reads mData in
        // its own initComponents.
        if (p0?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = p0
            mTabSelected?.isSelected = true
            when (p0?.id) {
                R.id.mTabViewGenerality -> replaceFragment(R.id.layout_content_report, GeneralityKhuVucFragment.newInstance())
                R.id.mTabViewChart -> replaceFragment(R.id.layout_content_report, ChartKhuVucFragment.newInstance())
                R.id.mTabViewListReport -> replaceFragment(R.id.layout_content_report, ListKhuVucFragment.newInstance())
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        if (task is GetListKPIKhuVucTask) {
            val output = data as GetListKPIChiTieuTrungThauOutput
            mData.clear()
            // Because mData was cleared just above, a failed or empty result leaves the children
            // showing no rows.
            if (output.success && output.result != null) {
                // The entry flagged as filter time is kept apart from the list rows
                mItemGroup = output.result?.find { it.isFilterTime }
                mData.addAll(output.result!!.filter { !it.isFilterTime })
                // The hard cast below requires the container to hold a BaseFragment at this point.
                val mFragment = childFragmentManager.findFragmentById(R.id.layout_content_report)
                (mFragment as BaseFragment).showData()
            } else {
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetListLocationTask) {
            val output = data as KeyValueOutput
            mListLocation.clear()
            // The "all" entry is added even when the location call fails, so the list is never
            // empty.
            mListLocation.add(KeyValue(getString(R.string.txt_all1), "0"))
            if (output.success && output.result != null) {
                mListLocation.addAll(output.result!!)
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // Any task error lands here. With a null exception, toString on the null message shows the
        // text "null".
        showLoading(false)
        showAlert(exception?.message.toString())
    }
}
