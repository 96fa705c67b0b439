/*
 * Hosts the bid-target KPI report: it owns the filter, fetches the data and swaps three child tabs
 * inside layout_content_report. On start it builds a default range from January 1 at 00:00:00 of
 * the current year to now, in epoch seconds. It then runs GetListKPIChiTieuTrungThauTask on the
 * thread pool, with itself as the listener. The success callback splits the result into one
 * summary, mItemGroup, and the list mData, then asks whichever child is shown to redraw through
 * showData. The children read these fields back through parentFragment. The filter button sends
 * mFilterItem through FilterReportActivity and reloads on RESULT_OK.
 */
package com.welvano.hbctender.fragments.kpichitieutrungthau

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.report.FilterReportActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPIChiTieuTrungThauTask
import com.welvano.hbctender.utils.Constants
import java.util.ArrayList
import java.util.Calendar

class KPIChiTieuTTFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * The tab view currently highlighted; onClick compares its id with the tapped view's id to
     * ignore repeat taps.
     */
    var mTabSelected: View? = null
    /**
     * Both calendars start at the current instant, and only the start calendar is moved back. The
     * end calendar therefore marks the moment the screen opened.
     */
    var mCalendarStart: Calendar = Calendar.getInstance()
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mFilterItem = FilterItem()
    var mData = ArrayList<ReportKPI>()
    /**
     * Set on each successful response to the first isFilterTime entry, or null if there is none.
     * It is left unchanged on failure.
     */
    var mItemGroup: ReportKPI? = null
    override fun initComponents() {
        (context as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)?.visibility =
            View.VISIBLE
        // The generality tab is shown first, matching the tab marked as selected below. Its first
        // showData runs before any data has arrived.
        replaceFragment(R.id.layout_content_report, GeneralityChiTieuFragment.newInstance())
        mTabSelected = requireView().findViewById<LinearLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true
        // The MILLISECOND field is not cleared, but dividing by 1000 drops it. For any day of the
        // year, fromDate therefore becomes January 1 at 00:00:00 of that year.
        mCalendarStart.set(Calendar.MONTH, Calendar.JANUARY)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000
        loadData()
    }

    private fun loadData() {
        showLoading(true)
        if (mContext != null) {
            // The task gets the filter's range and this fragment as its listener, and results come
            // back through the onConnection callbacks. The thread pool executor lets it run
            // alongside other tasks instead of waiting on AsyncTask's serial default.
            GetListKPIChiTieuTrungThauTask(mContext!!, mFilterItem.fromDate, mFilterItem.toDate, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpichi_tieu_tt
    }

    override fun addListener() {
        requireView().findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mTabViewChart).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mTabViewGenerality).setOnClickListener(this)
        (requireActivity() as BaseActivity).showNavRight2(
            R.drawable.ic_filter_white,
            View.OnClickListener {
                // The current filter goes out as an extra, and the edited one comes back in
                // onActivityResult under REQUEST_CODE_FILTER.
                val intent = Intent(context, FilterReportActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_FILTER) {
            // The returned object replaces the field. Children look up mFilterItem again on each
            // use, so they see the new filter.
            mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
            // Cleared right away so the list no longer holds the old range's rows while the reload
            // runs.
            mData.clear()
            loadData()
        }
    }

    override fun onClick(v: View?) {
        // Tapping the tab that is already selected does nothing, so the child fragment is not
        // recreated.
        if (v?.id == mTabSelected?.id) {
            return
        }
        mTabSelected?.isSelected = false
        mTabSelected = v
        mTabSelected?.isSelected = true
        // Each switch creates a fresh child, which pulls its data from this fragment's fields in
        // its own showData.
        when (v?.id) {
            R.id.mTabViewListReport -> {
                replaceFragment(R.id.layout_content_report, ListChiTieuFragment.newInstance())
            }
            R.id.mTabViewChart -> {
                replaceFragment(R.id.layout_content_report, ChartChiTieuFragment.newInstance())
            }
            R.id.mTabViewGenerality -> {
                replaceFragment(R.id.layout_content_report, GeneralityChiTieuFragment.newInstance())
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Loading is hidden before the branches, so every response to any task clears it.
        showLoading(false)
        if (task is GetListKPIChiTieuTrungThauTask) {
            val response = data as GetListKPIChiTieuTrungThauOutput

            mData.clear()
            // Example: a result of [A(isFilterTime), B, C] gives mItemGroup A and mData [B, C]. If
            // several entries are flagged, the first becomes the summary and none of the flagged
            // entries enter the list.
            if (response.success && response.result != null) {
                // The entry flagged as filter time is the summary; the others fill the list
                mItemGroup = response.result!!.firstOrNull { it.isFilterTime }
                mData.addAll(response.result!!.filter { !it.isFilterTime })

                (childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment).showData()

            } else {
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                // On failure the child is still redrawn, with the old summary and the now empty
                // list, before the generic error is shown.
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception?) {
        // An error only hides loading and shows the message; mItemGroup and mData keep their
        // previous contents.
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    companion object {

        /**
         * Takes no arguments; the filter and dates are built in initComponents.
         */
        @JvmStatic
        fun newInstance(): KPIChiTieuTTFragment {
            val fragment = KPIChiTieuTTFragment()
            return fragment
        }
    }
}
