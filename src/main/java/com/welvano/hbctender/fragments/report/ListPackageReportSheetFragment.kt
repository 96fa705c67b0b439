/*
 * Shows a bottom sheet listing packages fetched page by page for one report filter and menu.
 * onViewCreated sets up the list, hides the content and requests page 0. loadData fills the shared
 * PackageInput from the filter and starts GetListStatisticalPackageMenuRemainTask with this
 * fragment as listener. onConnectionSuccess replaces or extends mData and reveals the content, and
 * scrolling to the end asks for the next page when the last reply reported one. The scroll
 * listener and the callbacks share mPageIndex, isLoadMore and mPackageTask.
 */
package com.welvano.hbctender.fragments.report

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.report.StatisticalPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListStatisticalPackageMenuRemainTask
import com.welvano.hbctender.utils.Constants

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_list_statistical_package_sheet_dialog.view.*

@SuppressLint("ValidFragment")
class ListPackageReportSheetFragment() : BottomSheetDialogFragment(), ApiListener<Any> {

    // The filter and the menu are kept in the arguments, so a sheet that the system recreates
    // loads them again.
    constructor(mContext: Context?, filterItem: FilterItem, menuType: MainActivity.MenuItemEnum) : this() {
        arguments = Bundle().apply {
            putSerializable(Constants.EXTRA_FILTER_ITEM, filterItem)
            putSerializable(Constants.EXTRA_MENU_TYPE, menuType)
        }
    }

    private val mContext get() = context
    // Read from the arguments on each access; the !! and casts throw if the sheet was built with
    // the no-argument constructor and never given these extras.
    private val filterItem get() = arguments!!.getSerializable(Constants.EXTRA_FILTER_ITEM) as FilterItem
    private val menuType get() = arguments!!.getSerializable(Constants.EXTRA_MENU_TYPE) as MainActivity.MenuItemEnum

    // Set in onViewCreated by casting the context, so the sheet must be hosted by MainActivity or
    // that cast throws.
    private var mActivity: MainActivity? = null
    // The adapter is given this list once; it is cleared or appended in place and the adapter is
    // notified, never swapped for a new list.
    private val mData = ArrayList<PackageObj>()
    private var mAdapter: StatisticalPackageAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    // Copies hasNextPage from the latest successful reply; it stays false until the first reply,
    // so scrolling cannot request more before then.
    private var isLoadMore: Boolean = false
    // Zero-based page to request; raised before a load-more request and lowered again if that
    // request fails.
    private var mPageIndex: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisibleItems: Int = 0
    // Holds the last task started; the scroll listener checks its status so a second page request
    // is not started while one runs.
    private var mPackageTask: GetListStatisticalPackageMenuRemainTask? = null
    // One input is reused for every page, so only the page number changes between requests; filter
    // fields for menus not matched in loadData keep PackageInput's defaults.
    var input = PackageInput()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because the theme must be set before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_list_statistical_package_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once laid out, open the sheet fully expanded
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                val dialog = dialog as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from<View>(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With a peek height of 0, dragging the sheet down leaves no partly visible strip.
                behavior.peekHeight = 0
            }
        })

        // The adapter and layout manager are set before addListener and loadData, which both rely
        // on them.
        mActivity = mContext as MainActivity
        mAdapter = StatisticalPackageAdapter(mContext, mData)

        mLinearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        getView()!!.rcListData.layoutManager = mLinearLayoutManager
        getView()!!.rcListData.adapter = mAdapter

        // The content stays hidden until the first reply or error, so the empty state does not
        // flash before data arrives.
        getView()!!.design_bottom_sheet.visibility = GONE
        addListener()
        loadData()
    }

    private fun loadData() {
        // Page size is fixed at 10; for example mPageIndex 2 asks for the third block of ten
        // items.
        input.page = mPageIndex
        input.pageSize = 10
        input.fromWinningDate = filterItem.fromDate
        input.toWinningDate = filterItem.toDate
        input.winningBidOpportunityStatus = filterItem.winningBidOpportunityStatus
        // Each of these menus adds exactly one extra filter field on top of the date range and
        // status.
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_2) {
            input.chairEmployeeId = filterItem.chairEmployeeId
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3) {
            input.locationId = filterItem.locationId
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4) {
            input.constructionCategoryId = filterItem.constructionCategoryId
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5) {
            input.constructionTypeId = filterItem.constructionTypeId
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_6) {
            input.hbcRole = filterItem.hbcRole
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_7) {
            input.quarterOfYear = filterItem.quarterOfYear
        }
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_11) {
            input.bidSubmissionCount = filterItem.bidSubmissionCount
        }
        mPackageTask = GetListStatisticalPackageMenuRemainTask(mContext!!, input, this)
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        mPackageTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun updateViewNoData() {
        view!!.design_bottom_sheet.visibility = VISIBLE
        // Shows either the list or the no-data view, never both.
        if (mData.size > 0) {
            view!!.viewNoData.visibility = GONE
            view!!.rcListData.visibility = VISIBLE
        } else {
            view!!.viewNoData.visibility = VISIBLE
            view!!.rcListData.visibility = GONE
        }
    }

    private fun addListener() {
        view!!.mBtnCancel.setOnClickListener {
            dismiss()
        }

        view!!.rcListData?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    visibleItemCount = mLinearLayoutManager!!.childCount
                    totalItemCount = mLinearLayoutManager!!.itemCount
                    pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                    // Fires when the last item is on screen; for example 4 children visible from
                    // position 6 gives 4 + 6 = 10, which meets a total of 10.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (mPackageTask != null && mPackageTask?.status != AsyncTask.Status.RUNNING && isLoadMore) {
                            mActivity!!.showLoading(true)
                            // The page is raised before the request; onConnectionError lowers it
                            // if the request fails.
                            mPageIndex++
                            loadData()
                        }
                    }
                }
            }
        })
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        // The loading indicator is hidden before the view check, so it is cleared even if the
        // sheet was already closed.
        mActivity!!.showLoading(false)
        if (view == null) return
        if (task is GetListStatisticalPackageMenuRemainTask) {
            val output: PackageListOutput = data as PackageListOutput
            if (output.success) {
                // The title shows the server's total count, not the number of items loaded so far.
                if (output.result.totalCount > 0) {
                    view!!.mTvTitle?.text = getString(R.string.txt_list_package_total, output.result.totalCount.toString())
                } else {
                    view!!.mTvTitle?.text = getString(R.string.txt_list_package_total1)
                }
                // Page 0 replaces the list; later pages are appended after the items already
                // shown.
                if (mPageIndex == 0) {
                    mData.clear()
                }
                isLoadMore = output.result.hasNextPage
                mData.addAll(output.result.items)
            } else {
                // A failed reply drops every page already shown, but isLoadMore keeps its previous
                // value.
                mData.clear()
                mActivity!!.showAlert(R.string.err_unexpected_exception)
                view!!.mTvTitle.text = getString(R.string.txt_list_package_total, "0")
            }
            updateViewNoData()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        // Lowering the page means the next scroll to the end retries the same page; page 0 stays
        // at 0.
        if (mPageIndex > 0) mPageIndex--
        view?.design_bottom_sheet?.visibility = VISIBLE
        mActivity!!.showLoading(false)
        mActivity!!.showAlert(R.string.err_unexpected_exception)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the sheet closes it
        dialog.setOnShowListener {
            // touch_outside is the BottomSheetDialog view around the sheet; the listener is
            // attached on show because the dialog's window content exists by then.
            dialog.window!!.findViewById<View>(R.id.touch_outside).setOnClickListener { dismiss() }
        }
        return dialog
    }
}
