/*
 * Shows a KPI report by construction type in a tabbed container whose rows are fetched in the
 * background and drawn by one of three child fragments. initComponents sets a default range from
 * the start of the current year to now, then starts the type-list task and loadData. Both tasks
 * report back through onConnectionSuccess or onConnectionError, which branch on the task class.
 * Rows live in mData, which child fragments such as ListLoaiCTFragment read from this parent, and
 * after each load the child in layout_content_report is told to showData. The filter button sends
 * mFilterItem to FilterReportActivity, and its result replaces the filter and reloads.
 */
package com.welvano.hbctender.fragments.kpiloaicongtrinh

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.AsyncTask
import android.view.View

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
import com.welvano.hbctender.tasks.GetConstructiontypesTask
import com.welvano.hbctender.tasks.GetListKPILoaiCTTask
import com.welvano.hbctender.utils.Constants

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_kpiloai_ct.view.*

class KPILoaiCTFragment : BaseFragment(), View.OnClickListener, ApiListener<Any>{
    // The highlighted tab view; onClick compares ids against it so that clicking the current tab
    // does nothing.
    var mTabSelected: View? = null
    var mCalendarStart: Calendar = Calendar.getInstance()
    // Keeps the moment of creation and becomes the default end of the range.
    var mCalendarEnd: Calendar = Calendar.getInstance()

    var mFilterItem = FilterItem()
    // ListLoaiCTFragment hands this same list object to its adapter, so it is cleared and refilled
    // in place and never reassigned.
    var mData = arrayListOf<ReportKPI>()
    // Construction types from GetConstructiontypesTask, with an "all" entry of id "0" placed
    // first.
    var mListTypeCT = arrayListOf<KeyValue>()

    // The row flagged isFilterTime, kept out of mData; it is null when no row carries the flag.
    var mItemGroup: ReportKPI? = null

    companion object {
        @JvmStatic
        fun newInstance() = KPILoaiCTFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpiloai_ct
    }

    override fun initComponents() {
        replaceFragment(R.id.layout_content_report, GeneralityLoaiCTFragment.newInstance())
        mTabSelected = view!!.mTabViewGenerality
        mTabSelected?.isSelected = true

        // Moves the start to 1 January of the current year; the hour, minute and second are
        // cleared below.
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)

        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)

        // Sent as Unix seconds, and integer division drops the milliseconds, e.g. 1700000000123 ms
        // becomes 1700000000.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        // This task runs on the thread pool alongside loadData, so the two callbacks can arrive in
        // either order.
        mContext?.apply {
            GetConstructiontypesTask(context,this@KPILoaiCTFragment).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        loadData()
    }

    fun loadData(){
        // Any success or error callback hides the spinner, so the first of the two tasks to finish
        // clears it.
        showLoading(true)
        mContext?.apply { GetListKPILoaiCTTask(this, mFilterItem.fromDate, mFilterItem.toDate,
            mFilterItem.constructionTypeId, this@KPILoaiCTFragment)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
    }

    override fun addListener() {
        view!!.mTabViewListReport.setOnClickListener(this)
        view!!.mTabViewChart.setOnClickListener(this)
        view!!.mTabViewGenerality.setOnClickListener(this)

        (activity as BaseActivity).showNavRight2(R.drawable.ic_filter_white, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, FilterReportActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST_CODE_FILTER -> {
                    // Replaces the whole filter with the edited copy, then empties the old rows
                    // before reloading.
                    mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                    mData.clear()
                    loadData()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A tab switch creates a fresh child, which reads mData when it initialises.
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v
            mTabSelected?.isSelected = true
            when(v?.id){
                R.id.mTabViewListReport -> replaceFragment(R.id.layout_content_report,
                    ListLoaiCTFragment.newInstance())
                R.id.mTabViewChart -> replaceFragment(R.id.layout_content_report,
                    ChartLoaiCTFragment.newInstance())
                R.id.mTabViewGenerality -> replaceFragment(R.id.layout_content_report,
                    GeneralityLoaiCTFragment.newInstance())
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        when(task){
            is GetConstructiontypesTask->{
                val result = data as KeyValueOutput
                mListTypeCT.run {
                    clear()
                    // The return inside this inline run leaves onConnectionSuccess and skips the
                    // alert. The alert is reached only on failure, a null result or an empty list.
                    if (result.success && result.result != null) {
                        if (result.result!!.size > 0) {
                            mListTypeCT.add(KeyValue(getString(R.string.txt_all1), "0"))
                            mListTypeCT.addAll(result.result!!)
                            return
                        }
                    }
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetListKPILoaiCTTask->{
                val output = data as GetListKPIChiTieuTrungThauOutput
                val result = output.result
                mData.run {
                    clear()
                    if (output.success && result != null) {
                        // With rows [A(time), B, C], mItemGroup becomes A and mData becomes [B,
                        // C].
                        mItemGroup = result.firstOrNull { it.isFilterTime }
                        addAll(result.filter { !it.isFilterTime })
                        // The child shown at the moment of the reply is refreshed, whichever tab
                        // that is.
                        val frm = childFragmentManager.findFragmentById(R.id.layout_content_report)
                        (frm as BaseFragment).showData()
                    } else {
                        (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                        showAlert(getString(R.string.err_unexpected_exception))
                    }
                }
            }
        }
    }

    // Hides the spinner and shows the exception message as an alert.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception?.message.toString())
    }
}
