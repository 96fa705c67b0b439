/*
 * Shows a bottom sheet with a list of packages. A background task fetches the list one page at a
 * time, filtered by the winning dates and status from the filter item. onViewCreated sets up the
 * adapter, hides the sheet's content layout and requests page 0. Scrolling down to the last row
 * asks for the next page, but only when no request is running and the last result reported more
 * pages. Results arrive through the ApiListener callbacks, which fill the shared mData list, set
 * the title count, reveal the layout and refresh the adapter. The scroll listener raises
 * mPageIndex before a load, and the error callback lowers it again.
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
import com.welvano.hbctender.tasks.GetListStatisticalPackageMenu2Task
import com.welvano.hbctender.views.CustomFontTextView

/**
 * The no-argument constructor lets the system recreate the sheet. Results arrive as Any and are
 * cast according to which task sent them.
 */
class ListPackageReportMenu2SheetFragment() : BottomSheetDialogFragment(), ApiListener<Any> {

    // The filter and the menu are kept in the arguments, so a sheet that the system recreates
    // loads them again.
    constructor(mContext: Context?, filterItem: FilterItem, menuType: MainActivity.MenuItemEnum) : this() {
        arguments = Bundle().apply {
            putSerializable(Constants.EXTRA_FILTER_ITEM, filterItem)
            putSerializable(Constants.EXTRA_MENU_TYPE, menuType)
        }
    }

    private val mContext get() = context
    /**
     * Needs the bundle set by the secondary constructor, and reads it again on every access.
     */
    private val filterItem get() = arguments!!.getSerializable(Constants.EXTRA_FILTER_ITEM) as FilterItem
    private val menuType get() = arguments!!.getSerializable(Constants.EXTRA_MENU_TYPE) as MainActivity.MenuItemEnum
    private var mActivity: MainActivity? = null
    private var mAdapter: StatisticalPackageAdapter? = null
    /**
     * This same list instance is given to the adapter, so changes appear after
     * notifyDataSetChanged.
     */
    private var mData: ArrayList<PackageObj> = ArrayList()
    /**
     * Zero-based page for the next request. When it is 0, the response replaces mData instead of
     * adding to it.
     */
    private var mPageIndex = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisibleItems: Int = 0
    /**
     * Copied from the last page's hasNextPage. It stays false until a successful response, so
     * scrolling loads nothing before then.
     */
    private var isLoadMore: Boolean = false
    private var mPackageTask: GetListStatisticalPackageMenu2Task? = null
    /**
     * Reused for every request; loadData overwrites its page, size and filter fields each time.
     */
    var input = PackageInput()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_list_statistical_package_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be MainActivity, because the callbacks use its loading indicator and
        // alerts.
        mActivity = mContext as MainActivity
        mAdapter = StatisticalPackageAdapter(mContext, mData)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.rcListData)
        recyclerView.layoutManager = mLinearLayoutManager
        val recyclerViewForAdapter = this.view!!.findViewById<RecyclerView>(R.id.rcListData)
        recyclerViewForAdapter.adapter = mAdapter

        // Stays hidden until the first response or error arrives.
        val layout = this.view!!.findViewById<LinearLayout>(R.id.design_bottom_sheet)
        layout.visibility = View.GONE

        addListener()
        loadData()
    }

    /**
     * Load data api
     * **/
    private fun loadData() {
        // get data from api
        input.page = mPageIndex
        input.pageSize = 10
        input.fromWinningDate = filterItem.fromDate
        input.toWinningDate = filterItem.toDate
        input.winningBidOpportunityStatus = filterItem.winningBidOpportunityStatus
        // Each page gets a new task. Keeping it here lets the scroll listener and onDestroyView
        // check its status.
        mPackageTask = GetListStatisticalPackageMenu2Task(mContext!!, input, this)
        // Runs on the shared thread pool instead of queuing behind other AsyncTasks on the serial
        // executor.
        mPackageTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Reveals the content layout and shows either the list or the empty view, depending on whether
     * mData has rows.
     */
    private fun updateViewNoData() {
        val layout = view!!.findViewById<LinearLayout>(R.id.design_bottom_sheet)
        layout.visibility = View.VISIBLE

        if (mData.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.viewNoData).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rcListData).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.viewNoData).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rcListData).visibility = View.GONE
        }
    }

    /**
     * Add listener for views
     * **/
    private fun addListener() {
        view!!.findViewById<ImageView>(R.id.mBtnCancel).setOnClickListener {dismiss() }

        // listview scroll event
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rcListData)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list.
                if (dy > 0 ) {
                    visibleItemCount = mLinearLayoutManager!!.childCount
                    totalItemCount = mLinearLayoutManager!!.itemCount
                    pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                    // The end is reached when the last visible row is the last item. For example,
                    // 4 rows visible from position 6 out of 10 items gives 4 + 6 >= 10, which
                    // triggers a load.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (mPackageTask == null) return
                        // Skips while a page is still loading, so the same page index is never
                        // requested twice at once.
                        if (mPackageTask?.status != AsyncTask.Status.RUNNING && isLoadMore) {
                            mActivity!!.showLoading(true)
                            // Incremented before loadData so the request uses the new page.
                            mPageIndex++
                            loadData()
                        }
                    }
                }
            }
        })
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mActivity!!.showLoading(false)
        // The loading indicator is hidden first, even if the sheet's view is already gone.
        if (view == null) return

        when (task) {
            is GetListStatisticalPackageMenu2Task -> {
                val output = data as PackageListOutput
                if (output.success) {
                    if (output.result.totalCount > 0) {
                        view!!.findViewById<CustomFontTextView>(R.id.mTvTitle).text = getString(
                            R.string.txt_list_package_total,  output.result.totalCount.toString())
                    } else {
                        view!!.findViewById<CustomFontTextView>(R.id.mTvTitle).text = getString(
                            R.string.txt_list_package_total1)
                    }

                    // Page 0 replaces the list and later pages add to the end, so rows build up in
                    // page order.
                    if (mPageIndex == 0) mData.clear()
                    isLoadMore = output.result.hasNextPage
                    mData.addAll(output.result.items)
                } else {
                    // A failed response removes every row, including earlier pages, so the empty
                    // view appears.
                    mData.clear()
                    mActivity!!.showAlert(R.string.err_unexpected_exception)
                    view!!.findViewById<CustomFontTextView>(R.id.mTvTitle).text = getString(
                        R.string.txt_list_package_total, "0")
                }

                updateViewNoData()
                // Runs after updateViewNoData so the adapter redraws from the final contents of
                // mData.
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    /**
     * Reveals the layout even on failure, so the sheet is not left blank. Rows that were already
     * loaded stay in the list.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        val layout = view!!.findViewById<LinearLayout>(R.id.design_bottom_sheet)
        layout.visibility = View.VISIBLE

        // Undoes the scroll listener's increment so the next scroll asks for the same page again.
        // Page 0 stays at 0.
        if (mPageIndex > 0) mPageIndex--
        mActivity!!.showLoading(false)
        mActivity!!.showAlert(R.string.err_unexpected_exception)
    }

    override fun onDestroyView() {
        // Cancels an unfinished page request and hides the loading indicator that the scroll
        // listener may have turned on.
        if (mPackageTask?.status == AsyncTask.Status.RUNNING) {
            mPackageTask?.cancel(true)
            mActivity?.showLoading(false)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Looks up the outside-touch view when the dialog is shown, so a tap on the dimmed area
        // dismisses the sheet.
        dialog.setOnShowListener {
            dialog.window.findViewById<View>(R.id.touch_outside)
                    .setOnClickListener { dismiss() }
        }
        return dialog
    }
}
