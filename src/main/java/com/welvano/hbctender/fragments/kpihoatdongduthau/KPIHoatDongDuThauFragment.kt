/*
 * Hosts three report tabs that swap child fragments in layout_content_report, and loads KPI report
 * data for a date range with a background task. initComponents shows the Generality child, sets
 * the range from the start of the current year to now in seconds, then calls loadData. The task
 * reports back through the ApiListener callbacks. On success, onConnectionSuccess stores the
 * result in fields and calls showData on whichever child sits in the container, so the visible tab
 * refreshes.
 */
package com.welvano.hbctender.fragments.kpihoatdongduthau

import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.ReportByProfileProjects
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPIHoatDongDuThauTask

import java.util.Calendar

class KPIHoatDongDuThauFragment : BaseFragment(), ApiListener<Any>, View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = KPIHoatDongDuThauFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpihoat_dong_du_thau
    }


    var mItemGroup : ReportKPI? = null
    /**
     * Holds the last successful result; stays null until the first successful load.
     */
    var mData: ReportKPI? = null
    /**
     * Tracks the selected tab view so onClick can clear its selected state before marking the new
     * one.
     */
    var mTabSelected : View? = null


    override fun initComponents() {
        replaceFragment(R.id.layout_content_report, GeneralityHoatDongFragment.newInstance())
        // Marks the Generality tab as selected to match the child fragment placed on the line
        // above.
        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true

        // Default range: from the start of the current year until now, in seconds
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Integer division turns milliseconds into seconds and drops the remainder, e.g.
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        loadData()
    }

    /**
     * Both calendars take the current time when the fragment is constructed, so the end of the
     * range is that moment.
     */
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mFilterItem: FilterItem = FilterItem()
    var mDataDuAn = ArrayList<ReportByProfileProjects>()
    var mDataChuTri = ArrayList<ReportByProfileProjects>()
    var mDataKhachHang = ArrayList<ReportByProfileProjects>()

    /**
     * Passes the current filter range and this fragment as listener to the task, which runs on the
     * shared thread pool.
     */
    fun loadData() {
        showLoading(true)
        mContext?.also {
            GetListKPIHoatDongDuThauTask(
                it,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        }
    }

    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        ((activity) as BaseActivity).hideNavRight2()
    }

    /**
     * Clicking the tab that is already selected does nothing; otherwise selection moves to the
     * clicked view and a new child instance replaces the container's content.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id != mTabSelected?.id){
            mTabSelected?.isSelected = false
            mTabSelected = view
            mTabSelected?.isSelected = true
            when(id){
                R.id.mTabViewGenerality -> {
                    replaceFragment(R.id.layout_content_report, GeneralityHoatDongFragment.newInstance())
                }
                R.id.mTabViewChart -> {
                    replaceFragment(R.id.layout_content_report, ChartHoatDongDuThauFragment.newInstance())
                }
                R.id.mTabViewListReport -> {
                    replaceFragment(R.id.layout_content_report, ListHoaDongDuThauFragment.newInstance())
                }
            }
        }
    }


    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        if (task is GetListKPIHoatDongDuThauTask){
            val result = data as GetListKPIVaiTroOutput
            // Clearing first means a failed response, or a section missing from a successful one,
            // leaves that list empty instead of holding old data.
            mDataDuAn.clear()
            mDataChuTri.clear()
            mDataKhachHang.clear()
            if (result.success && result.result != null){
                if (result.result!!.reportByProfileProjects != null){
                    // The field is set to the result's own list rather than being filled from it.
                    mDataDuAn = result.result!!.reportByProfileProjects!!
                }
                if (result.result!!.reportByChairEmployees != null){
                    mDataChuTri = result.result!!.reportByChairEmployees!!
                }
                if (result.result!!.reportByCustomers != null){
                    mDataKhachHang = result.result!!.reportByCustomers!!
                }
                mData = result.result!!
                // The cast assumes the container holds a BaseFragment, which every tab in onClick
                // and initComponents places there.
                val baseFragment = childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment
                baseFragment.showData()
            }else{
                showAlert(getString(R.string.err_unexpected_exception))
            }

        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        // A null exception shows the text "null", because toString on a null receiver returns that
        // string in Kotlin.
        showAlert(exception?.message.toString())
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }
}
