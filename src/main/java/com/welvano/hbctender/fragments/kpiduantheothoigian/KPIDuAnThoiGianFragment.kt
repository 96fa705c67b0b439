/*
 * Builds a report screen whose three tabs swap a fresh child fragment into one content container,
 * and keeps the report data and filter option lists in public fields. initComponents sets a
 * default date range, launches four lookup tasks and the report task in parallel on the thread
 * pool, and every task calls back into this fragment. onConnectionSuccess picks the branch by the
 * task's type, so results can arrive in any order. Each branch clears its list before refilling
 * it. After report data is stored, showData is called on whatever child fragment is showing.
 */
package com.welvano.hbctender.fragments.kpiduantheothoigian

import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetEmployeesOutput
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ReportWinningOfBids
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetChairUserTask
import com.welvano.hbctender.tasks.GetConstructionCategoriesIdTask
import com.welvano.hbctender.tasks.GetConstructiontypesTask
import com.welvano.hbctender.tasks.GetListDuAnTheoTimeTask
import com.welvano.hbctender.tasks.GetListVaiTroTask

import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as the click listener for the tab views and as the ApiListener for every task it starts.
 */
class KPIDuAnThoiGianFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Tracks the highlighted tab. onClick compares its id with the clicked view's id, so only one
     * tab is selected at a time.
     */
    var mTabSelected: View? = null
    /**
     * Holds the filter values that loadData sends to the report task. fromDate and toDate are in
     * seconds, not milliseconds.
     */
    var mFilterItem = FilterItem()
    var mEmployeeName: String? = ""
    /**
     * Both calendars take the time at which the fragment is constructed, so the default toDate is
     * that moment and not the moment the data is loaded.
     */
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    /**
     * These four lists are filled by the lookup tasks and start empty until their callbacks
     * arrive.
     */
    var mDataVaiTro = ArrayList<KeyValue>()
    var mDataChuTri = ArrayList<Employee>()
    var mDataHangMuc = ArrayList<KeyValue>()
    var mDataCongTrinh = ArrayList<KeyValue>()
    /**
     * The report branch replaces these three lists with the result's own list objects, so any
     * earlier reference to them goes stale.
     */
    var mDataTiemNang = ArrayList<ReportWinningOfBids>()
    var mDataKetQuaDuThau = ArrayList<ReportWinningOfBids>()
    var mDataKetQuaKhuVuc = ArrayList<ReportWinningOfBids>()
    /**
     * Single report aggregates. Each one falls back to an empty ReportWinningOfBids when the
     * result lacks it.
     */
    var mVaiTro = ReportWinningOfBids()
    var mChuTri = ReportWinningOfBids()
    var mHangMuc = ReportWinningOfBids()
    var mCongTrinh = ReportWinningOfBids()

    companion object {
        @JvmStatic
        fun newInstance() =
            KPIDuAnThoiGianFragment().apply {

            }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpidu_an_thoi_gian
    }

    override fun initComponents() {
        // The general tab is loaded and marked selected by default, which keeps the container in
        // line with mTabSelected.
        replaceFragment(R.id.layout_content_report, TongQuatDuAnTimeFragment.newInstance())
        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        // Default filter range: from the start of the current year until now (in seconds)
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Integer division drops the milliseconds, e.g. 1,700,000,000,999 ms becomes 1,700,000,000
        // s.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        mContext?.let {
            // The lookup tasks run concurrently with each other and with loadData, and are started
            // only when mContext is non-null.
            GetListVaiTroTask(requireContext(), this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
            GetConstructionCategoriesIdTask(requireContext(), this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
            GetConstructiontypesTask(requireContext(), this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
            GetChairUserTask(it, this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        }
        // The report request does not wait for the lookups, so the first load uses the FilterItem
        // defaults for role, chair and category/type ids.
        loadData()
    }

    /**
     * Shows the loading indicator, then requests the report with the values in mFilterItem at call
     * time, so filter fields must be set before this is called.
     */
    fun loadData() {
        showLoading(true)
        mContext?.let {
            GetListDuAnTheoTimeTask(
                it,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                mFilterItem.bidderRole,
                mFilterItem.chairEmployeeId,
                mFilterItem.constructionCategoryId,
                mFilterItem.constructionTypeId,
                this
            ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        }
    }

    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport)
            .setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).hideNavRight2()
    }

    override fun onClick(v: View?) {
        // Clicking the already selected tab does nothing, which avoids rebuilding its child
        // fragment.
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v
            mTabSelected?.isSelected = true
            // Each switch creates a new child instance, so a child shows the report only once
            // showData reaches it or it reads the stored fields itself.
            when (v?.id) {
                R.id.mTabViewChart -> {
                    replaceFragment(
                        R.id.layout_content_report,
                        ChartDuAnTimeFragment.newInstance()
                    )
                }
                R.id.mTabViewGenerality -> {
                    replaceFragment(
                        R.id.layout_content_report,
                        TongQuatDuAnTimeFragment.newInstance()
                    )
                }
                R.id.mTabViewListReport -> {
                    replaceFragment(
                        R.id.layout_content_report,
                        ListDuAnTimeFragment.newInstance()
                    )
                }
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        // Any failed task, lookup or report, hides the loader and shows the exception message.
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Only the report task hides the loading indicator, since the parallel lookup tasks may
        // return before it.
        if (task is GetListDuAnTheoTimeTask) showLoading(false)
        when (task) {
            is GetListDuAnTheoTimeTask -> {
                // The cast assumes each task type delivers its matching output type. A mismatch
                // throws ClassCastException.
                data as GetListKPIVaiTroOutput
                // Clearing first means a failed or partial result leaves these lists empty rather
                // than showing the previous data.
                mDataTiemNang.clear()
                mDataKetQuaDuThau.clear()
                mDataKetQuaKhuVuc.clear()
                if (data.success && data.result != null) {
                    data.result?.let {
                        if (it.reportPotentials != null) {
                            mDataTiemNang = it.reportPotentials!!
                        }
                        if (it.reportWinningOfBids != null) {
                            mDataKetQuaDuThau = it.reportWinningOfBids!!
                        }
                        if (it.reportWinningOfBidByLocations != null) {
                            mDataKetQuaKhuVuc = it.reportWinningOfBidByLocations!!
                        }
                        // A missing aggregate is reset to a blank object, so older values never
                        // survive a new load.
                        mVaiTro = it.reportWinningOfBidByBidder ?: ReportWinningOfBids()
                        mChuTri = it.reportWinningOfBidByChairEmployee ?: ReportWinningOfBids()
                        mHangMuc = it.reportWinningOfBidByCategory ?: ReportWinningOfBids()
                        mCongTrinh = it.reportWinningOfBidByConstrcutionType ?: ReportWinningOfBids()
                    }
                    (childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment).showData()
                } else {
                    // The three report lists stay cleared, while the aggregates keep their
                    // previous values.
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetListVaiTroTask -> {
                data as KeyValueOutput
                mDataVaiTro.clear()
                // An empty or unsuccessful result counts as an error and leaves the list empty
                // with no all entry.
                if (data.success && data.result != null && data.result!!.size > 0) {
                    // Prepends an entry built from the all text and "0", so the server options
                    // start at index 1.
                    mDataVaiTro.add(KeyValue(getString(R.string.txt_all1), "0"))
                    mDataVaiTro.addAll(data.result!!)
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetConstructionCategoriesIdTask -> {
                data as KeyValueOutput
                mDataHangMuc.clear()
                if (data.success && data.result != null && data.result!!.size > 0) {
                    // Same pattern as the role list: the all entry comes first, then the server's
                    // categories.
                    mDataHangMuc.add(KeyValue(getString(R.string.txt_all1), "0"))
                    mDataHangMuc.addAll(data.result!!)
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetConstructiontypesTask -> {
                data as KeyValueOutput
                mDataCongTrinh.clear()
                if (data.success && data.result != null && data.result!!.size > 0) {
                    // Same pattern again for construction types. A missing or empty result raises
                    // the generic alert.
                    mDataCongTrinh.add(KeyValue(getString(R.string.txt_all1), "0"))
                    mDataCongTrinh.addAll(data.result!!)
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetChairUserTask -> {
                data as GetEmployeesOutput
                mDataChuTri.clear()
                // Unlike the other lookups, the chair list gets no all entry, and an empty items
                // list is accepted without an alert.
                if (data.success && data.result != null && data.result!!.items != null) {
                    mDataChuTri.addAll(data.result!!.items!!)
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
        }
    }
}
