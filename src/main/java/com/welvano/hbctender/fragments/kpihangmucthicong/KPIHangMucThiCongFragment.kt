/*
 * Shows a KPI report screen with three tabs, each putting a new child fragment into
 * layout_content_report, and fetches the report rows for the current date range and category
 * filter. Loading starts in initComponents with a range running from the start of the year to now.
 * Results come back to onConnectionSuccess, which splits the rows into one grouped item
 * (mItemGroup) and the rest (mData), then asks the visible child to showData. Children read mData
 * from this parent directly, so the list is cleared and refilled in place. A FilterItem returned
 * by the filter screen starts a fresh load.
 */
package com.welvano.hbctender.fragments.kpihangmucthicong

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
import com.welvano.hbctender.tasks.GetConstructionCategoriesIdTask
import com.welvano.hbctender.tasks.GetListKPIHangMucTask
import com.welvano.hbctender.utils.Constants
import java.io.Serializable
import java.util.Calendar

class KPIHangMucThiCongFragment : BaseFragment(), ApiListener<Any>, View.OnClickListener {

    /**
     * Tab that is highlighted now; onClick compares ids against it, so tapping the active tab does
     * nothing.
     */
    var mTabSelected: View? = null
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mFilterItem: FilterItem = FilterItem()
    /**
     * Child fragments share this list by reference (ListHangMucTCFragment hands it to its
     * adapter), so it is only mutated, never reassigned.
     */
    var mData: ArrayList<ReportKPI> = arrayListOf()
    var mListCategory = arrayListOf<KeyValue>()
    /**
     * First row flagged isFilterTime in the latest successful result, or null if there is none.
     */
    var mItemGroup: ReportKPI? = null

    companion object {
        @JvmStatic
        fun newInstance() = KPIHangMucThiCongFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpihang_muc_thi_cong
    }

    override fun initComponents() {

        // Generality content is shown first, which matches the tab marked selected below.
        replaceFragment(R.id.layout_content_report, GeneralityHangMucFragment.newInstance())

        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true

        // Moves the start to January 1 of the current year at midnight; milliseconds are left
        // unchanged. The end keeps the moment this fragment was set up.
        mCalendarStart[Calendar.MONTH] = 0
        mCalendarStart[Calendar.DAY_OF_MONTH] = 1
        mCalendarStart[Calendar.HOUR_OF_DAY] = 0
        mCalendarStart[Calendar.MINUTE] = 0
        mCalendarStart[Calendar.SECOND] = 0

        // Dates are sent in seconds
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        if (mContext != null) {
            // Category list loads alongside the report; both tasks call back into this fragment
            // and are told apart by task type.
            GetConstructionCategoriesIdTask(context!!, this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        }

        loadData()
    }

    /**
     * Reads fromDate, toDate and constructionCategoryId from mFilterItem at call time, so callers
     * set the filter before calling.
     */
    fun loadData() {
        showLoading(true)
        val context = mContext
        if (context != null) {
            GetListKPIHangMucTask(
                context,
                mFilterItem.fromDate,
                mFilterItem.toDate,
                mFilterItem.constructionCategoryId,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }


    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (activity as BaseActivity).showNavRight2(
            R.drawable.ic_filter_white,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, FilterReportActivity::class.java)
                    // Current filter goes to the filter screen, and the edited filter comes back
                    // under the same key.
                    intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem as Serializable)
                    startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_FILTER) {
            mFilterItem = (data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem)
            // Old rows are dropped before the new request; the child is only told to refresh when
            // the result arrives.
            mData.clear()
            loadData()
        }
    }

    override fun onClick(v: View?) {
        // Only a different tab changes the selection; each switch builds a fresh child, which
        // picks up the current mData when it is created.
        if (v?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = v

            mTabSelected?.isSelected = true
            when (v?.id) {
                R.id.mTabViewGenerality -> {
                    replaceFragment(R.id.layout_content_report, GeneralityHangMucFragment.newInstance())
                }

                R.id.mTabViewListReport -> {
                    replaceFragment(R.id.layout_content_report, ListHangMucTCFragment.newInstance())
                }

                R.id.mTabViewChart -> {
                    replaceFragment(R.id.layout_content_report, ChartHangMucFragment.newInstance())
                }
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        // Both tasks share one loading indicator, so whichever finishes first hides it.
        showLoading(false)
        if (task is GetConstructionCategoriesIdTask) {
            val output = data as KeyValueOutput
            mListCategory.clear()

            val list = output.result
            if (output.success && list != null && list.size > 0) {
                // An "all" entry keyed "0" goes in front of the categories; an empty or failed
                // result leaves the list empty and shows an error.
                mListCategory.add(KeyValue(getString(R.string.txt_all1), "0"))
                mListCategory.addAll(list)
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }

        } else if (task is GetListKPIHangMucTask) {
            val output = data as GetListKPIChiTieuTrungThauOutput
            mData.clear()
            val list = output.result
            if (output.success && list != null) {
                // Flagged rows are pulled out: the first becomes mItemGroup and none of them go
                // into mData. E.g. rows [A(flag), B, C] give mItemGroup=A and mData=[B, C].
                mItemGroup = list.firstOrNull { it.isFilterTime }
                mData.addAll(list.filter {
                    !it.isFilterTime
                })

                // Hard cast here, while the failure branch uses a safe cast.
                val fragment = childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment
                fragment.showData()
            } else {
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }
    }


    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        showLoading(false)
        // Exception message as text; a null exception or message is shown as "null".
        showAlert(exception?.message.toString())
    }

}
