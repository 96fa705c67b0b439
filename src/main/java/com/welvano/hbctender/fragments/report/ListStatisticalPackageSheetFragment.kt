/*
 * Shows a bottom sheet that lists statistical packages for a winning-date range and a type,
 * fetched page by page by a background task. onViewCreated connects the RecyclerView to the mData
 * list and calls loadData. loadData fills the shared input object and runs a
 * GetListStatisticalPackageMenuRemainTask with this fragment as its listener. The task reports
 * back through onConnectionSuccess or onConnectionError, which change mData and mPageIndex and
 * show the sheet content. Scrolling to the end asks for the next page only when the last page
 * reported a next page and no task is running.
 */
package com.welvano.hbctender.fragments.report

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.report.StatisticalPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListStatisticalPackageMenuRemainTask
import com.welvano.hbctender.utils.Constants
import kotlinx.android.synthetic.main.fragment_list_statistical_package_sheet_dialog.view.*

class ListStatisticalPackageSheetFragment() : BottomSheetDialogFragment(), ApiListener<Any> {

    // The range and the type are kept in the arguments, so a sheet that the system recreates
    // loads them again.
    constructor(mContext: Context?, fromWinningDate: Long, toWinningDate: Long, type: Constants.TypeStatisticalPackage) : this() {
        arguments = Bundle().apply {
            putLong("fromWinningDate", fromWinningDate)
            putLong("toWinningDate", toWinningDate)
            putSerializable(Constants.EXTRA_FROM_REPORT_FILTER_TYPE, type)
        }
    }

    private val mContext get() = context
    // These getters read the arguments on every access, so the secondary constructor must have set
    // them; otherwise the !! throws.
    private val fromWinningDate get() = arguments!!.getLong("fromWinningDate")
    private val toWinningDate get() = arguments!!.getLong("toWinningDate")
    private val type get() = arguments!!.getSerializable(Constants.EXTRA_FROM_REPORT_FILTER_TYPE) as Constants.TypeStatisticalPackage

    // mData is handed to the adapter once in onViewCreated and is afterwards only changed in
    // place, each time followed by notifyDataSetChanged.
    private val mData: ArrayList<PackageObj> = ArrayList()
    private var mActivity: MainActivity? = null
    private var mAdapter: StatisticalPackageAdapter? = null
    // Set from the last successful page's hasNextPage; because it starts false, no scroll can load
    // a page before the first response arrives.
    private var isLoadMore: Boolean = false
    private var mLinearLayoutManager: LinearLayoutManager? = null
    // The first request asks for page 0, and a successful page 0 replaces the list instead of
    // appending to it.
    private var mPageIndex: Int = 0
    var input: PackageInput = PackageInput()
    private var mPackageTask: GetListStatisticalPackageMenuRemainTask? = null
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisibleItems: Int = 0
    private var mTypeStatistical : Constants.TypeStatisticalPackage? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is already in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater!!.inflate(
            R.layout.fragment_list_statistical_package_sheet_dialog,
            container, false
        )
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws unless the sheet is shown from a MainActivity.
        mActivity = mContext as MainActivity
        mTypeStatistical = type
        mAdapter = StatisticalPackageAdapter(mContext, mData)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.view!!.rcListData.layoutManager = mLinearLayoutManager
        this.view!!.rcListData.adapter = mAdapter
        // The content stays hidden until updateViewNoData or onConnectionError makes it visible.
        this.view!!.design_bottom_sheet.visibility = View.GONE
        addListener()
        loadData()

    }


    private fun loadData() {
        input.page = mPageIndex
        // Example: once pages 0 and 1 have loaded, mData holds at most 20 items and the next
        // scroll load asks for page 2.
        input.pageSize = 10
        input.fromWinningDate = fromWinningDate
        input.toWinningDate = toWinningDate
        input.winningBidOpportunityStatus = mTypeStatistical.toString()
        mPackageTask =
            GetListStatisticalPackageMenuRemainTask(
                mContext!!,
                input,
                this
            )
        // The thread pool executor lets this task run without waiting behind other AsyncTasks on
        // the serial executor.
        mPackageTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    private fun updateViewNoData() {
        // A callback can arrive after the view is gone, so this return skips the view updates.
        if (view == null) return
        view!!.design_bottom_sheet.visibility = View.VISIBLE
        if (mData.size > 0) {
            view!!.viewNoData.visibility = View.GONE
            view!!.rcListData.visibility = View.VISIBLE
        } else {
            view!!.viewNoData.visibility = View.VISIBLE
            view!!.rcListData.visibility = View.GONE
        }
    }

    private fun addListener() {

        view!!.mBtnCancel.setOnClickListener {
            this.dismiss()
        }


        view!!.rcListData?.run {
            // Load the next page once the list is scrolled to its end
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    // Only downward scrolls are checked.
                    if (dy > 0) {
                        visibleItemCount = mLinearLayoutManager!!.childCount
                        totalItemCount = mLinearLayoutManager!!.itemCount
                        pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()

                        // Example: 5 rows visible, first visible position 5 and 10 items in total
                        // gives 5 + 5 >= 10, so the end is reached.
                        if ((visibleItemCount + pastVisibleItems >= totalItemCount)) {
                            // mPackageTask is set by the first loadData, and the status check
                            // stops a second request from starting while one is running.
                            if (mPackageTask != null && mPackageTask?.status != AsyncTask.Status.RUNNING) {
                                if (isLoadMore) {
                                    mActivity!!.showLoading(true)
                                    // The index is raised before loadData so that input.page
                                    // carries the new value.
                                    mPageIndex ++
                                    loadData()
                                }
                            }
                        }
                    }
                }
            })
        }
    }


    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        // The loading indicator is hidden for every task before the type is checked.
        mActivity!!.showLoading(false)
        if (task is GetListStatisticalPackageMenuRemainTask) {
            val output: PackageListOutput = data as PackageListOutput
            if (output.success) {
                // Page 0 replaces the list; any later page is appended.
                if (mPageIndex == 0) {
                    mData.clear()
                }
                isLoadMore = output.result.hasNextPage
                mData.addAll(output.result.items)

            } else {
                // Clearing on a first-page failure makes updateViewNoData show the empty view; a
                // later page is asked for again on the next scroll.
                if (mPageIndex > 0) mPageIndex-- else mData.clear()
                mActivity!!.showAlert(R.string.err_unexpected_exception)
            }
            updateViewNoData()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        // Undoing the increment makes the next scroll ask for the same page again. mData is kept
        // and updateViewNoData is not called, so the list keeps what it last showed.
        if (mPageIndex > 0) mPageIndex--
        view?.design_bottom_sheet?.visibility = View.VISIBLE
        mActivity!!.showLoading(false)
        mActivity!!.showAlert(R.string.err_unexpected_exception)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener is attached when the dialog is shown. It finds touch_outside in the dialog
        // window, and a click on that view dismisses the sheet.
        dialog.setOnShowListener { _ ->
            dialog.window!!.findViewById<View>(R.id.touch_outside)
                .setOnClickListener { dismiss() }
        }
        return dialog
    }
}
