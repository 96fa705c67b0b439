/*
 * Shows a bottom sheet that lists packages matching a date range and bid submission count, loaded
 * one page of ten at a time. The filter and menu come back from the fragment arguments, and
 * loadData copies the filter into the shared input before it starts a background task. The task
 * reports back through the ApiListener callbacks. A success replaces the list for page 0 and
 * appends to it for later pages. Scrolling to the end asks for the next page only while the last
 * task is not running and the server reported another page. An error rolls the page index back.
 */
package com.welvano.hbctender.fragments.report

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.report.StatisticalPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.tasks.GetListStatisticalPackageMenu11Task
import com.welvano.hbctender.views.CustomFontTextView

/**
 * Màn hình BottomSheetDialogFragment Các gói số 11
 */
class ListPackageReportMenu11Fragment() : BottomSheetDialogFragment(), ApiListener<Any> {

    // The filter and the menu are kept in the arguments, so a sheet that the system recreates
    // loads them again.
    constructor(mContext: Context?, filterItem: FilterItem, menuType: MainActivity.MenuItemEnum) : this() {
        arguments = Bundle().apply {
            putSerializable(Constants.EXTRA_FILTER_ITEM, filterItem)
            putSerializable(Constants.EXTRA_MENU_TYPE, menuType)
        }
    }

    /**
     * These getters read the arguments on every access, so they see the values the constructor put
     * there; without arguments the !! throws.
     */
    private val mContext get() = context
    private val filterItem get() = arguments!!.getSerializable(Constants.EXTRA_FILTER_ITEM) as FilterItem
    private val menuType get() = arguments!!.getSerializable(Constants.EXTRA_MENU_TYPE) as MainActivity.MenuItemEnum

    /**
     * The adapter is given this same list instance, so callbacks change it in place and then
     * notify the adapter.
     */
    private val mData = ArrayList<PackageObj>()
    /**
     * This is the zero-based page requested next. The scroll listener raises it and
     * onConnectionError lowers it again.
     */
    private var mPageIndex = 0
    private var pastVisibleItems = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    /**
     * This stays false until a successful response copies hasNextPage into it, so no further page
     * is requested before the first page arrives.
     */
    private var isLoadMore = false

    private var mActivity: MainActivity? = null
    private var mAdapter: StatisticalPackageAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    private var mPackageTask: GetListStatisticalPackageMenu11Task? = null

    /**
     * One input object is reused across requests; each loadData call overwrites its page and
     * filter fields before the task is started.
     */
    var input: PackageInput = PackageInput()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_statistical_package_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the sheet is hosted by anything other than MainActivity.
        mActivity = mContext as MainActivity
        mAdapter = StatisticalPackageAdapter(mContext, mData)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcListData).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rcListData).adapter = mAdapter
        // The sheet content stays hidden until updateViewNoData or onConnectionError makes it
        // visible.
        requireView().findViewById<LinearLayout>(R.id.design_bottom_sheet).visibility = View.GONE

        addListener()
        loadData()
    }

    private fun loadData() {
        // For example, after two load-more scrolls mPageIndex is 2, so the request asks for page 2
        // with pageSize 10.
        input.page = mPageIndex
        input.pageSize = 10
        input.fromWinningDate = filterItem.fromDate
        input.toWinningDate = filterItem.toDate
        input.submissionCount = filterItem.bidSubmissionCount
        mPackageTask =
            GetListStatisticalPackageMenu11Task(mContext!!, input, this@ListPackageReportMenu11Fragment)
        // The task is kept in mPackageTask so the scroll listener can check its status before
        // starting another one.
        mPackageTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun updateViewNoData() {
        requireView().findViewById<LinearLayout>(R.id.design_bottom_sheet).visibility = View.VISIBLE
        // An empty list after any response shows the no-data view in place of the RecyclerView.
        if (mData.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.viewNoData).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcListData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.viewNoData).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcListData).visibility = View.GONE
        }
    }

    private fun addListener() {
        requireView().findViewById<ImageView>(R.id.mBtnCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rcListData)?.apply {
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger paging; upward scrolls and dy of 0 are
                    // ignored.
                    if (dy > 0) {
                        visibleItemCount = mLinearLayoutManager!!.childCount
                        totalItemCount = mLinearLayoutManager!!.getItemCount()
                        pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                        // For example, with 5 attached children, first visible position 15 and 20
                        // items in total, 5 + 15 >= 20, so the end of the list has been reached.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // The status check prevents a second request for the same page while
                            // one is running, and isLoadMore stops requests after the last page.
                            if (mPackageTask != null && mPackageTask!!.status != AsyncTask.Status.RUNNING && isLoadMore) {
                                mActivity!!.showLoading(true)
                                mPageIndex += 1
                                loadData()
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
        mActivity!!.showLoading(false)
        // The loading indicator is hidden first so it does not stay on screen when the sheet's
        // view is already gone.
        if (view == null) return
        if (task is GetListStatisticalPackageMenu11Task) {
            val data = data as PackageListOutput
            if (data.success) {
                if (data.result.totalCount > 0) {
                    requireView().findViewById<CustomFontTextView>(R.id.mTvTitle)
                        ?.text = getString(R.string.txt_list_package_total, data.result.totalCount.toString())
                } else {
                    requireView().findViewById<CustomFontTextView>(R.id.mTvTitle)
                        ?.text = getString(R.string.txt_list_package_total1)
                }
                // Page 0 replaces the old items and any later page is appended to them.
                if (mPageIndex == 0) {
                    mData.clear()
                }
                isLoadMore = data.result.hasNextPage
                mData.addAll(data.result.items)
            } else {
                // A failed response empties the list whatever page was asked for, so the no-data
                // view is shown.
                mData.clear()
                mActivity!!.showAlert(R.string.err_unexpected_exception)
                requireView().findViewById<CustomFontTextView>(R.id.mTvTitle)
                    .text = getString(R.string.txt_list_package_total, "0")
            }
            updateViewNoData()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // Undoing the increment means the next qualifying scroll asks for the same page again; for
        // example, a failed page 3 leaves the index at 2, and the next scroll raises it back to 3.
        if (mPageIndex > 0) mPageIndex -= 1
        // The safe call skips this when the view no longer exists.
        view?.findViewById<LinearLayout>(R.id.design_bottom_sheet)?.visibility = View.VISIBLE
        mActivity!!.showLoading(false)
        mActivity!!.showAlert(R.string.err_unexpected_exception)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The touch_outside view is looked up once the dialog is shown, and a tap on it closes the
        // sheet through dismiss().
        dialog.setOnShowListener {
            val touchOutsideView = dialog.window!!.findViewById<View>(R.id.touch_outside)
            touchOutsideView.setOnClickListener {
                dismiss()
            }
        }
        return dialog
    }

    // support-fragment 28 has no requireView().
    private fun requireView(): View = view!!
}
