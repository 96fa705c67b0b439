/*
 * Hosts a tabbed report screen in which one of three child fragments fills layout_content_report,
 * while this parent holds the filter period and the loaded rows that the children read. On start
 * it sets a default period from January 1 of the current year until now. It then runs the
 * type-list task and the KPI task on the thread pool, and both report back through
 * onConnectionSuccess. A filter chosen in FilterReportActivity replaces mFilterItem and triggers a
 * reload. When KPI rows arrive, the child currently in the container has showData called so it
 * redraws from mData.
 */
package com.welvano.hbctender.fragments.kpitiemnang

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
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPITiemNangTask
import com.welvano.hbctender.tasks.GetListLoaiTiemNangTask
import com.welvano.hbctender.utils.Constants

import java.util.Calendar

class KPITiemNangFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {
    override fun initLayout() = R.layout.fragment_kpitiem_nang

    /**
     * Holds the first result row flagged isFilterTime, kept apart from the rows in mData; it is
     * null when no row has the flag.
     */
    var mItemGroup: ReportKPI? = null

    companion object {
        @JvmStatic
        fun newInstance() = KPITiemNangFragment()
    }

    /**
     * The highlighted tab view, compared by id in onClick so that tapping the tab already open
     * changes nothing.
     */
    var mTabSelected: View? = null

    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    /**
     * Carries the period in seconds since the epoch plus the evaluation value sent to the KPI
     * task; the filter screen's result replaces it as a whole.
     */
    var mFilterItem = FilterItem()

    /**
     * Child fragments read this list directly through parentFragment, and the list adapter is
     * built on this same instance.
     */
    var mData = arrayListOf<ReportKPI>()
    /**
     * Gets an "all" entry keyed "0" followed by the server's types, but only when the server
     * returns at least one type.
     */
    var mListLoaiTiemNang = arrayListOf<KeyValue>()


    override fun onClick(v: View?) {
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v
            mTabSelected?.isSelected = true
            when (v?.id) {
                R.id.mTabViewGenerality -> {
                    replaceFragment(R.id.layout_content_report, GeneralityTiemNang.newInstance())
                }
                R.id.mTabViewChart -> replaceFragment(
                    R.id.layout_content_report,
                    ChartTiemNangFragment.newInstance()
                )
                R.id.mTabViewListReport -> replaceFragment(
                    R.id.layout_content_report,
                    ListTiemNangFragment.newInstance()
                )

            }
        }
    }

    override fun initComponents() {
        (context as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)?.visibility =
            View.VISIBLE

        // The overview child is shown before any data arrives; the KPI result later calls showData
        // on whichever child is then in the container.
        replaceFragment(R.id.layout_content_report, GeneralityTiemNang.newInstance())

        // Default period: from the start of the current year until now
        mCalendarStart.set(Calendar.MONTH, Calendar.JANUARY)
        // Only month, day and time fields are reset, so the year stays the current one;
        // milliseconds are not reset, but the division by 1000 below drops them.
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Both bounds are stored in whole seconds; the end is the moment mCalendarEnd was created.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        mTabSelected = view.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        mContext?.let {
            GetListLoaiTiemNangTask(
                context,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        loadData()

    }

    fun loadData() {
        // Every success or error callback hides the indicator, so the first task to finish,
        // including the type-list task, hides it.
        showLoading(true)
        mContext?.let {
            GetListKPITiemNangTask(
                it,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                mFilterItem.evaluation,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        }


    }

    override fun addListener() {
        view.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).showNavRight2(R.drawable.ic_filter_white,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, FilterReportActivity::class.java)
                    intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                    startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_FILTER) {
                mFilterItem =
                    data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                // Emptied here so the old rows are gone while the reload runs; the KPI result
                // clears the list again before filling it.
                mData.clear()
                loadData()

            }
        }
    }


    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        showLoading(false)
        when (task) {
            is GetListLoaiTiemNangTask -> {
                val output = data as KeyValueOutput
                mListLoaiTiemNang.clear()
                // A failed reply or an empty type list leaves mListLoaiTiemNang empty and shows an
                // alert instead.
                if (output.success && output.result != null && output.result!!.size > 0) {
                    mListLoaiTiemNang.add(
                        KeyValue(
                            getString(R.string.txt_all1),
                            "0"
                        )
                    )
                    mListLoaiTiemNang.addAll(output.result!!)
                } else
                    showAlert(getString(R.string.err_unexpected_exception))
            }
            is GetListKPITiemNangTask -> {
                val output = data as GetListKPIChiTieuTrungThauOutput
                mData.clear()
                if (output.success && output.result != null) {
                    // Splits the result: for example, four rows with one flagged isFilterTime give
                    // one row in mItemGroup and three in mData.
                    mItemGroup = output.result!!.find { it.isFilterTime }
                    mData.addAll(output.result!!.filter {
                        !it.isFilterTime
                    })
                    (childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment).showData()
                } else
                    showAlert(getString(R.string.err_unexpected_exception))


            }
        }
    }

    /**
     * A failure of either task hides the loading indicator and shows the exception's message as an
     * alert.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }


}
