/*
 * Hosts a three-tab year-to-year KPI comparison screen, swapping a child fragment into the content
 * area for each tab. On start it sets the filter to the current year and runs three lookups in
 * parallel: quarter options, locations and the available year range. The year-range reply rewrites
 * the filter's start and end years, fills the year list and then starts the KPI comparison
 * request. Every reply arrives in onConnectionSuccess, which branches on the task's type and keeps
 * the results in public lists. After the quarter and KPI replies it calls showData() on whichever
 * child fragment is showing.
 */
package com.welvano.hbctender.fragments.kpicompareyear

import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.KpiQuaterOfYear
import com.welvano.hbctender.models.ReportKPIBidderRolesDetails
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListAllNamTask
import com.welvano.hbctender.tasks.GetListKPISoSanhNamTask
import com.welvano.hbctender.tasks.GetListLocationTask
import com.welvano.hbctender.tasks.GetListQuyNamTask

import java.util.Calendar

class KPICompareYearFragment : BaseFragment(), View.OnClickListener,
    ApiListener<Any> {
    var mItemGroup: ReportKPIBidderRolesDetails? = null
    var mTabSelected: View? = null
    var mFilterItem = FilterItem()
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mData = arrayListOf<ReportKPIBidderRolesDetails>()
    var mListQuyNam = arrayListOf<KeyValue>()
    var mListLocation = arrayListOf<KeyValue>()
    var mListYear = arrayListOf<KeyValue>()
    /**
     * Quarterly KPI rows from the last successful comparison request; mDataKhuVuc holds the same
     * kind of rows broken down by location.
     */
    var mDataQuy = arrayListOf<KpiQuaterOfYear>()
    var mDataKhuVuc = arrayListOf<KpiQuaterOfYear>()

    companion object {
        @JvmStatic
        fun newInstance(): KPICompareYearFragment {
            val fragment = KPICompareYearFragment()
            return fragment
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_compare_year

    }

    override fun initComponents() {
        replaceFragment(R.id.layout_content_report, GeneralitySoSanhFragment.newInstance())
        mTabSelected = view.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true

        // Both years start at the current year and keep that value until the year-range reply
        // replaces them.
        mFilterItem.startYear = mCalendarEnd.get(Calendar.YEAR)
        mFilterItem.endYear = mCalendarEnd.get(Calendar.YEAR)

        // The three tasks run at the same time on the shared thread pool, so their callbacks can
        // come back in any order. Only the year-range reply goes on to request KPI data.
        mContext?.run {
            GetListQuyNamTask(context, this@KPICompareYearFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            GetListLocationTask(this, this@KPICompareYearFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            GetListAllNamTask(this, this@KPICompareYearFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

    }

    /**
     * Sends the filter's current years, quarter key and location id. The loading indicator stays
     * up until a later success or error callback hides it.
     */
    fun loadData() {
        showLoading(true)
        mContext?.let {
            GetListKPISoSanhNamTask(
                it,
                mFilterItem.startYear,
                mFilterItem.endYear,
                mFilterItem.typeQuater.key,
                mFilterItem.locationId,
                this@KPICompareYearFragment
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onClick(view: View?) {
        // Tapping the tab that is already selected does nothing, so its child fragment is not
        // rebuilt.
        if (view?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = view
            mTabSelected?.isSelected = true
            when (view?.id) {
                R.id.mTabViewGenerality -> {
                    replaceFragment(
                        R.id.layout_content_report,
                        GeneralitySoSanhFragment.newInstance()
                    )
                }
                R.id.mTabViewChart -> {
                    replaceFragment(R.id.layout_content_report, ChartCompareYearFragment.newInstance())
                }
                R.id.mTabViewListReport -> {
                    replaceFragment(R.id.layout_content_report, ListSoSanhFragment.newInstance())
                }

            }
        }

    }

    override fun addListener() {
        view.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).hideNavRight2()
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        // Any successful reply hides the loading indicator, even while other lookups are still
        // running.
        showLoading(false)

        if (task is GetListQuyNamTask) {
            val output = data as KeyValueOutput
            mListQuyNam.clear()
            // An "all" entry with key "0" always goes first, and it stays in the list even when
            // the request fails.
            mListQuyNam.add(KeyValue(getString(R.string.txt_all1), "0"))
            if (output.success && output.result != null) {
                mListQuyNam.addAll(output.result!!)
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment).showData()
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetListKPISoSanhNamTask) {
            val output = data as GetListKPIVaiTroOutput
            mDataQuy.clear()
            mDataKhuVuc.clear()
            if (output.success && output.result != null) {
                // The lists from the response replace these fields rather than being copied into
                // them. Either nested list being null throws, even when result itself is present.
                mDataQuy = output.result!!.kpiQuaterOfYear!!
                mDataKhuVuc = output.result!!.kpiQuaterOfYearByLocation!!
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment).showData()
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetListLocationTask) {
            val output = data as KeyValueOutput
            mListLocation.clear()
            mListLocation.add(KeyValue(getString(R.string.txt_all1), "0"))
            if (output.success && output.result != null) {
                mListLocation.addAll(output.result!!)
            }
        } else if (task is GetListAllNamTask) {
            val output = data as KeyValueOutput
            mListYear.clear()
            if (output.success && output.result != null) {
                // A bound that has no entry in the reply stays 0, and so does a null value.
                var maxYear = 0
                var minYear = 0
                val years = output.result!!
                // The "StartYear" entry holds the first year, any other entry the last one
                years.forEach {
                    if (it.key.equals("StartYear", true)) {
                        minYear = it.value?.toInt() ?: 0
                    } else {
                        maxYear = it.value?.toInt() ?: 0
                    }
                }
                mFilterItem.startYear = minYear
                // index is the span of years. For example, 2018 to 2021 gives index 3, and the
                // range 0..3 adds 2018, 2019, 2020 and 2021. A negative span adds nothing, yet
                // loadData still runs with those years.
                mFilterItem.endYear = maxYear;var index = maxYear - minYear
                if(index == 0){
                    mListYear.add(KeyValue(maxYear.toString(), maxYear.toString()))
                } else if (index >= 0) {
                    (0..index).forEach {
                        mListYear.add(KeyValue((minYear+it).toString(), (minYear+it).toString()))
                    }
                }
                loadData()
            } else {
                // When the year range cannot be read, KPI data is still requested using the
                // filter's existing years. Those are the current year set in initComponents.
                showLoading(true)
                mContext?.let {
                    GetListKPISoSanhNamTask(
                        it,
                        mFilterItem.startYear,
                        mFilterItem.endYear,
                        mFilterItem.typeQuater.key,
                        mFilterItem.locationId,
                        this@KPICompareYearFragment
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }

    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        // If the exception or its message is null, toString() yields the text "null", and that is
        // what the alert shows.
        showAlert(exception?.message.toString())
    }

}
