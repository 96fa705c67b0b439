/*
 * Runs a floor-area KPI report screen whose date range defaults to the start of the current year
 * through now, and whose content area shows one of three child fragments chosen by tab.
 * initComponents and loadData start background tasks that report back through the ApiListener
 * callbacks. onConnectionSuccess fills mListLoaiAreaSan, or mData and mItemGroup, then calls
 * showData on the child in the content container, which reads those public fields from this
 * parent. The filter button opens FilterReportActivity with the current FilterItem, and an OK
 * result replaces the filter, clears mData and reloads.
 */
package com.welvano.hbctender.fragments.kpidientichsan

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
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.DetailsFloorAreaType
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListKPIDienTichSanTask
import com.welvano.hbctender.tasks.GetListLoaiAreaSanTask
import com.welvano.hbctender.utils.Constants
import java.util.ArrayList
import java.util.Calendar

class KPIDienTichSanFragment : BaseFragment(), View.OnClickListener,
    ApiListener<Any> {

    /**
     * The tab view currently highlighted; onClick compares its id with the tapped view's id to
     * decide whether to swap the child fragment.
     */
    var mTabSelected: View? = null
    /**
     * Holds fromDate and toDate in epoch seconds plus floorAreaType, all passed to the KPI task; a
     * filter result replaces the whole object.
     */
    var mFilterItem = FilterItem()
    var mCalendarStart: Calendar = Calendar.getInstance()
    /**
     * Never adjusted, so toDate becomes the moment this fragment was created.
     */
    var mCalendarEnd: Calendar = Calendar.getInstance()
    var mItemGroup: ReportKPI? = null
    /**
     * Read by child fragments through parentFragment; cleared before each reload and refilled only
     * on a successful KPI response.
     */
    var mData: ArrayList<DetailsFloorAreaType> = arrayListOf()
    /**
     * After any area-type response, the first entry is the "all" label with an empty key, followed
     * by the server's items.
     */
    var mListLoaiAreaSan = arrayListOf<KeyValue>()

    override fun initLayout(): Int {
        return R.layout.fragment_kpidien_tich_san
    }

    override fun initComponents() {

        val icStatus = (context as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)
        icStatus?.visibility = View.VISIBLE


        // The overview child is shown first, matching the tab marked selected below.
        replaceFragment(R.id.layout_content_report, TongQuatDienTichSanFragment.newInstance())
        mTabSelected = view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality)
        mTabSelected?.isSelected = true

        // Moves the start to January 1 at 00:00:00 local time of the current year; milliseconds
        // are not reset.
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DAY_OF_MONTH, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)

        // Milliseconds are divided into whole seconds, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        mFilterItem.fromDate = (mCalendarStart.timeInMillis / 1000)
        mFilterItem.toDate = (mCalendarEnd.timeInMillis / 1000)

        // Both tasks report to this fragment, and their finishing order is not fixed, so each
        // success branch refreshes the child on its own.
        if (mContext != null) {
            GetListLoaiAreaSanTask(
                context!!, this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        loadData()

    }

    fun loadData() {
        showLoading(true)
        if (mContext != null) {
            // Sends the current filter's range and area type; the response arrives in
            // onConnectionSuccess or onConnectionError.
            GetListKPIDienTichSanTask(mContext!!, mFilterItem.fromDate, mFilterItem.toDate, mFilterItem.floorAreaType, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

    }

    override fun addListener() {
        view!!.findViewById<LinearLayout>(R.id.mTabViewListReport).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewChart).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mTabViewGenerality).setOnClickListener(this)

        (activity as BaseActivity).showNavRight2(
            R.drawable.ic_filter_white,
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val intent = Intent(context, FilterReportActivity::class.java)
                    intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                    startActivityForResult(
                        intent,
                        Constants.REQUEST_CODE_FILTER
                    )
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_FILTER) {
            // The returned filter replaces the old one entirely, and mData is emptied before the
            // new request starts.
            mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
            mData.clear()
            loadData()
        }
    }


    override fun onClick(view: View?) {
        val id = view?.id

        // Tapping the tab that is already selected does nothing; otherwise the highlight moves and
        // the matching child replaces the content.
        if (view?.id != mTabSelected?.id) {
            mTabSelected?.isSelected = false
            mTabSelected = view
            mTabSelected?.isSelected = true
            when (id) {
                R.id.mTabViewGenerality -> {
                    replaceFragment(R.id.layout_content_report, TongQuatDienTichSanFragment.newInstance())
                }

                R.id.mTabViewChart -> {
                    replaceFragment(R.id.layout_content_report, ChartDienTichSanFragment.newInstance())
                }

                R.id.mTabViewListReport -> {
                    replaceFragment(R.id.layout_content_report, ListDienTichSanFragment.newInstance())
                }
            }
        }

    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Hides loading for either task, so with both tasks running the first one to finish hides
        // it.
        showLoading(false)
        if (task is GetListLoaiAreaSanTask) {
            val output = data as KeyValueOutput
            mListLoaiAreaSan.clear()
            // The "all" entry is added before the success check, so it is present even when the
            // request fails.
            mListLoaiAreaSan.add(KeyValue(getString(R.string.txt_all1), ""))
            if (output.success && output.result != null) {
                mListLoaiAreaSan.addAll(output.result!!)
                val fragment = childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment
                fragment.showData()
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetListKPIDienTichSanTask) {
            val output = data as GetListKPIVaiTroOutput
            mData.clear()
            // On failure the child is still refreshed so it reflects the emptied mData, then an
            // alert is shown.
            if (!output.success || output.result == null || output.result?.details == null) {
                (childFragmentManager.findFragmentById(R.id.layout_content_report) as? BaseFragment)?.showData()
                showAlert(getString(R.string.err_unexpected_exception))
            } else {
                // mItemGroup keeps the whole result, while mData holds only its details list.
                mItemGroup = output.result
                mData.addAll(output.result?.details!!)
                val fragment = childFragmentManager.findFragmentById(R.id.layout_content_report) as BaseFragment
                fragment.showData()
            }
        }
    }

    /**
     * Any task error hides loading and shows the exception message; a null exception shows the
     * text "null".
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    companion object {
        @JvmStatic
        fun newInstance(): KPIDienTichSanFragment =
            KPIDienTichSanFragment()
    }
}
