/*
 * Shows one report as a list plus a bar or pie chart, choosing the report by the menu type stored
 * in the fragment arguments. initComponents sets a default date range and calls loadData, which
 * starts the matching background task with this fragment as listener. onConnectionSuccess then
 * checks the task type, casts the result, builds chart values and list rows, and installs a new
 * adapter. The shared mFilterItem carries dates, category or type, location and status between the
 * filter screen, the tasks and the package-list sheets opened from chart taps. The paged report
 * keeps adding results across pages in mData, tracked by mPageIndex and isLoadMore.
 */
package com.welvano.hbctender.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.FilterPackageActivity
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.adapters.KPITargetAdapter
import com.welvano.hbctender.adapters.KPITargetMenuItemOneAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetMenuItemOutput
import com.welvano.hbctender.api.models.GetMenuReportListOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.api.models.ReportPotentialbidListOutput
import com.welvano.hbctender.fragments.report.ListPackageReportSheetFragment
import com.welvano.hbctender.fragments.report.ListSummaryMenu1SheetFragment
import com.welvano.hbctender.models.ChartValue
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.ReportItem
import com.welvano.hbctender.models.ReportObj
import com.welvano.hbctender.models.input.ChairDetail
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetConstructionCategoriesIdTask
import com.welvano.hbctender.tasks.GetConstructiontypesTask
import com.welvano.hbctender.tasks.GetMenuItem10Task
import com.welvano.hbctender.tasks.GetMenuItem11Task
import com.welvano.hbctender.tasks.GetMenuItem12Task
import com.welvano.hbctender.tasks.GetMenuItem1Task
import com.welvano.hbctender.tasks.GetMenuItem2Task
import com.welvano.hbctender.tasks.GetMenuItem3Task
import com.welvano.hbctender.tasks.GetMenuItem4Task
import com.welvano.hbctender.tasks.GetMenuItem5Task
import com.welvano.hbctender.tasks.GetMenuItem6Task
import com.welvano.hbctender.tasks.GetMenuItem7Task
import com.welvano.hbctender.tasks.GetMenuItem8Task
import com.welvano.hbctender.tasks.GetMenuItem9Task
import com.welvano.hbctender.utils.BarChartAxisXValueFormatter
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.FloatValueFormatter
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.TwoChartAxisXValueFormatter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlinx.android.synthetic.main.fragment_kpi_target.view.*

import java.util.ArrayList
import java.util.Calendar

/**
 * Every callback arrives through ApiListener<Any>, so the data is untyped. Each branch of
 * onConnectionSuccess casts it to the output type of the task it has just checked, and a mismatch
 * would fail at that cast.
 */
class KPITargetFragment : BaseFragment(), ApiListener<Any> {
    /**
     * Raw report objects from the latest response. For the paged report it holds every page loaded
     * so far and is cleared only when page 0 comes back.
     */
    private var mData: ArrayList<ReportObj> = ArrayList()
    /**
     * Rows of the paged report, rebuilt from all of mData after each page, followed by one total
     * row. It is cleared and refilled in place rather than replaced.
     */
    private var mListItem: ArrayList<ReportItem> = ArrayList()
    var mRcKPI: RecyclerView? = null
    private var mAdapter: KPITargetAdapter? = null
    var mAdapterMenuOne: KPITargetMenuItemOneAdapter? = null
    var menuType: MainActivity.MenuItemEnum? = null
    /**
     * Both calendars start at the current time. Only mCalendarStart is moved, to the start of the
     * year, in initComponents.
     */
    private val mCalendarStart = Calendar.getInstance()
    private val mCalendarEnd = Calendar.getInstance()
    var mHandlerClick: Handler? = null
    var isClicked = false
    /**
     * Filter state sent to every task and to the filter screen. Chart and list taps change it in
     * place, and onActivityResult replaces the whole object with the one the filter screen
     * returns.
     */
    var mFilterItem = FilterItem()
    var isViewChild = false
    /**
     * Group-level values of the first report, kept so the back button can redraw them after the
     * chart has been cleared.
     */
    private var mArrDataChart = ArrayList<ChartValue>()
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Zero-based page asked for by the paged report. It is raised before a load-more request and
     * lowered again if that request fails, so the same page is asked for on the next try.
     */
    private var mPageIndex = 0
    /**
     * Copied from hasNextPage of the last successful page. The scroll listener loads more only
     * while it is true.
     */
    private var isLoadMore = false
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisibleItems: Int = 0
    /**
     * Kept so the scroll listener can check whether a page request is still running. It stays null
     * for every other report, which keeps load-more off for them.
     */
    private var mMenuItem10Task: GetMenuItem10Task? = null
    /**
     * Location from the last accepted filter of the location report. It is copied back into
     * mFilterItem each time the filter screen is opened for that report.
     */
    var locationIdOrigin: Int = 0

    companion object {
        /**
         * The menu type is stored in the arguments as a Serializable. initComponents reads it back
         * with a non-null assertion and a cast, so a fragment built without these arguments fails
         * there.
         */
        fun newInstance(menuType: MainActivity.MenuItemEnum): KPITargetFragment {
            val fragment = KPITargetFragment()
            val bundle = Bundle()
            bundle.putSerializable(Constants.EXTRA_MENU_TYPE, menuType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_kpi_target
    }

    override fun initComponents() {
        mRcKPI = mView!!.findViewById(R.id.list_kpi_target) as RecyclerView
        // Moves the start to January 1 of the current year at 00:00:00. Milliseconds keep whatever
        // value the calendar had, and the division below drops them.
        mCalendarStart.set(Calendar.MONTH, 0)
        mCalendarStart.set(Calendar.DATE, 1)
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0)
        mCalendarStart.set(Calendar.MINUTE, 0)
        mCalendarStart.set(Calendar.SECOND, 0)
        // Tasks take seconds, so both bounds are divided by 1000, for example 1,700,000,000,123 ms
        // becomes 1,700,000,000. The end bound is the moment the view was set up.
        mFilterItem.fromDate = mCalendarStart.timeInMillis / 1000
        mFilterItem.toDate = mCalendarEnd.timeInMillis / 1000

        // Read before the layout manager and swipe state are set, because the swipe check and
        // every later branch depend on it.
        menuType = arguments!!.getSerializable(Constants.EXTRA_MENU_TYPE) as MainActivity.MenuItemEnum
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRcKPI!!.layoutManager = mLinearLayoutManager
        // Pull-to-refresh is enabled only for the paged report. The refresh listener is still
        // attached for every menu in addListener, but a disabled layout does not fire it.
        if (menuType != MainActivity.MenuItemEnum.REPORT_CHILD_MENU_10) {
            val mSwipeRefreshLayout = requireView().mSwipeRefreshLayout
            mSwipeRefreshLayout?.isEnabled = false
        }
        // Registered here and unregistered in onDestroyView, so the pair follows the view's
        // lifetime. The receiver opens an employee summary sheet when an adapter broadcasts a
        // tapped item.
        mContext?.registerReceiver(mOClickItemBroadcastReceiver, IntentFilter(Constants.BROADCAST_ONCLICK_ITEM_ADAPTER))
        // The list tab starts selected, which matches the chart container being hidden on the next
        // line.
        requireView().mTabViewList.isSelected = true
        requireView().mViewChart.visibility = View.INVISIBLE
        // The first request starts as the last step, after the layout manager, the date range and
        // the view state are ready.
        loadData()
    }

    override fun addListener() {
        (requireActivity() as BaseActivity).findViewById<ImageView>(R.id.mImvStatusFilterMain)?.visibility = View.VISIBLE
        // Restores the group-level chart of the first report. The chart is cleared and its zoom
        // reset before mArrDataChart is drawn again, so nothing from the previous chart remains.
        requireView().mBtnBackChart.setOnClickListener {
            requireView().mBtnBackChart.visibility = View.GONE
            resetChart()
            isViewChild = true
            setTwoBarChartData(mArrDataChart, "Chỉ tiêu", "GT trúng thầu")
        }

        requireView().mTabViewList.setOnClickListener {
            // The selected check keeps a tap on the tab that is already active from re-running the
            // animation.
            if (!requireView().mTabViewList.isSelected) {
                requireView().mTabViewList.isSelected = true
                requireView().mTabViewChart.isSelected = false
                requireView().mViewChart.visibility = View.INVISIBLE
                requireView().mPieChart.animateY(1000, Easing.EaseInOutQuad)
            }
        }

        // Showing the chart container also replays the bar chart's rise animation.
        requireView().mTabViewChart.setOnClickListener {
            if (!requireView().mTabViewChart.isSelected) {
                requireView().mTabViewChart.isSelected = true
                requireView().mTabViewList.isSelected = false
                requireView().mViewChart.visibility = View.VISIBLE
                requireView().mBarChart.animateY(1000)
            }
        }

        // Each report opens the same filter screen with its own set of boolean extras. The result
        // comes back to onActivityResult under REQUEST_CODE_FILTER.
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4) {
            (requireActivity() as BaseActivity).showNavRight2(R.drawable.ic_filter_white, View.OnClickListener {
                val intent = Intent(context, FilterPackageActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                intent.putExtra(Constants.EXTRA_FROM_HSMT, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER_TYPE, false)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER_CATE, true)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            })
        } else if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3) {
            (requireActivity() as BaseActivity).showNavRight2(R.drawable.ic_filter_white, View.OnClickListener {
                val intent = Intent(context, FilterPackageActivity::class.java)
                // Before mFilterItem is sent, the location kept from the last accepted filter is
                // put back into it.
                mFilterItem.locationId = locationIdOrigin
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                intent.putExtra(Constants.EXTRA_FROM_HSMT, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER_AREA, true)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            })
        } else if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5) {
            (requireActivity() as BaseActivity).showNavRight2(R.drawable.ic_filter_white, View.OnClickListener {
                val intent = Intent(context, FilterPackageActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                intent.putExtra(Constants.EXTRA_FROM_HSMT, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER_TYPE, true)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            })
        } else {
            (requireActivity() as BaseActivity).showNavRight2(R.drawable.ic_filter_white, View.OnClickListener {
                val intent = Intent(context, FilterPackageActivity::class.java)
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                intent.putExtra(Constants.EXTRA_FROM_HSMT, true)
                intent.putExtra(Constants.EXTRA_FROM_REPORT_FILTER, true)
                startActivityForResult(intent, Constants.REQUEST_CODE_FILTER)
            })
        }


        // The spinner stops at once and the reload restarts from page 0. The paged branch clears
        // mData when page 0 returns, so a refresh replaces the list instead of adding to it.
        requireView().mSwipeRefreshLayout?.setOnRefreshListener {
            requireView().mSwipeRefreshLayout?.isRefreshing = false
            mPageIndex = 0
            loadData()
            hideKeyBoard()
        }

        // Load-more runs only on downward scrolls, once the last item is on screen. Example: 5
        // children visible from position 6 with 11 items gives 5 + 6 >= 11, so the next page is
        // asked for if the previous task has finished and the last page reported hasNextPage.
        mRcKPI!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    hideKeyBoard()
                    visibleItemCount = mLinearLayoutManager!!.childCount
                    totalItemCount = mLinearLayoutManager!!.itemCount
                    pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                    // The null check limits this to the paged report, the only branch of loadData
                    // that assigns mMenuItem10Task.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount && mMenuItem10Task != null) {
                        if (mMenuItem10Task?.status != AsyncTask.Status.RUNNING && isLoadMore) {
                            showLoading(true)
                            // The page is raised before loadData so the new task asks for it. A
                            // failed reply, in either the success or the error callback, lowers it
                            // again.
                            mPageIndex += 1
                            loadData()
                        }

                    }
                }
            }
        })

        if (mAdapterMenuOne != null) {
            mAdapterMenuOne?.setItemListener(object : KPITargetMenuItemOneAdapter.IOnItemClickListener {
                override fun onItemClick(position: Int) {
                }

            })
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {}

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Category list for the category report, fetched only while mFilterItem.listType is empty.
        // On success the first category becomes the selected type and the report request is
        // chained from here, so the report and its label both use that category.
        if (task is GetConstructionCategoriesIdTask) {
            val output = data as KeyValueOutput
            mFilterItem.listType.clear()
            if (output.success && output.result != null) {
                val mData = output.result!!
                if (mData.size > 0) {
                    mFilterItem.listType.addAll(mData)
                    // The key is forced non-null. It later goes through type.toInt(), so it must
                    // be numeric text.
                    mFilterItem.type = mData[0].key!!
                    requireView().mTypeKPI?.text = getString(R.string.txt_categories, StringUtils.setText(mData[0].value!!))
                    // category
                    GetMenuItem4Task(mContext!!, mFilterItem.type.toInt(), mFilterItem.fromDate, mFilterItem.toDate
                            , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    // An empty list ends the chain: no report request is made, and
                    // updateViewNoData(0) below shows the no-data view.
                    showLoading(false)
                    val errMsg = getString(R.string.err_unexpected_exception)
                    showAlert(errMsg)
                }
            } else {
                showLoading(false)
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mFilterItem.listType.size)
        } else if (task is GetConstructiontypesTask) {
            val output = data as KeyValueOutput
            mFilterItem.listType.clear()
            if (output.success && output.result != null) {
                val mData = output.result!!
                if (mData.size > 0) {
                    mFilterItem.listType.addAll(mData)
                    mFilterItem.type = mData[0].key!!
                    requireView().mTypeKPI?.text = getString(R.string.txt_type_type, StringUtils.setText(mData[0].value!!))
                    // type
                    GetMenuItem5Task(mContext!!, mFilterItem.type.toInt(), mFilterItem.fromDate, mFilterItem.toDate
                            , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    val errMsg = getString(R.string.err_unexpected_exception)
                    showAlert(errMsg)
                }
            } else {
                showLoading(false)
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mFilterItem.listType.size)
        } else if (task is GetMenuItem1Task) {
            // Each KPI group becomes one group-level chart value, with target and winning amount
            // side by side. Its chair details become the child values stored with it.
            showLoading(false)
            val output = data as GetMenuItemOutput
            // Menu 1
            if (output.success && output.result != null) {
                mData.add(output.result)
                // Load Chart
                val dataChart = ArrayList<ChartValue>()
                for (kpiGroupchair in output.result.kpiGroupChairs!!) {
                    val dataParent : ArrayList<ChartValue> = ArrayList()
                    for (item in kpiGroupchair.chairDetail!!) {
                        // Both amounts of every chair detail are forced non-null before they go
                        // into the chart.
                        dataParent.add(ChartValue((item.employee)?.employeeName, item.kpiTargetAmount!!, item.winningOfBidTotalAmount!!))
                    }
                    dataChart.add(ChartValue(kpiGroupchair.kpiGroup?.name, kpiGroupchair.kpiTargetAmount.toDouble(), kpiGroupchair.winningOfBidValueAmount, dataParent))
                }
                // Kept for the back button, which redraws this group chart.
                mArrDataChart = dataChart
                setTwoBarChartData(dataChart, "Chỉ tiêu", "GT trúng thầu")

                // total
                output.result.kpiGroupChairs!!.add(ReportItem())
                mAdapterMenuOne = KPITargetMenuItemOneAdapter(mContext!!, output.result.kpiGroupChairs!!, output.result)
                mRcKPI!!.adapter = mAdapterMenuOne

            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            // The no-data view follows mData, which gets the result only on success.
            updateViewNoData(mData.size)
        } else if (task is GetMenuItem2Task) {
            showLoading(false)
            // The chart gets two bars, target and winning amount, with no second values. The list
            // gets the same two figures with their percents and notes.
            mData.clear()
            val output = data as GetMenuItemOutput
            val items = arrayListOf<ReportItem>()
            // Menu 2
            if (output.success && output.result != null) {
                // Load Chart
                val dataChart = ArrayList<ChartValue>()
                dataChart.add(ChartValue(getString(R.string.tv_chitieu_kpi), output.result.totalTargetAmount, 0.00))
                dataChart.add(ChartValue("Giá trị trúng thầu", output.result.totalAmount, 0.00))
                setBarChartData(dataChart)

                // The same amount fills both amount arguments of this ReportItem constructor, and
                // the next row does the same with totalAmount.
                val item1 = ReportItem(getString(R.string.tv_chitieu_kpi), output.result.winningOfBidTargetPercent, output.result.totalTargetAmount, output.result.totalTargetAmount, output.result.targetNote ?: "")
                val item2 = ReportItem(getString(R.string.tv_giatritrungthau), output.result.winningOfBidPercent, output.result.totalAmount, output.result.totalAmount, output.result.note ?: "")

                items.add(item1)
                items.add(item2)
                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            // The no-data view follows items, which stays empty when the request failed.
            updateViewNoData(items.size)
        } else if (task is GetMenuItem3Task) {
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            // Menu 3
            if (output.success && output.result != null) {
                // One chart group per location compares target with winning amount. The location
                // id is stored as typePackage, though the grouped chart's tap handler does nothing
                // with it.
                mData.add(output.result)
                // Load Chart
                val dataChart = ArrayList<ChartValue>()
                for (kpiLocationDetail in output.result.kpiLocationDetails!!) {
                    // The chart's typePackage is the location id as text. When the location is
                    // null this becomes the string "null".
                    dataChart.add(ChartValue(kpiLocationDetail.location?.locationName, kpiLocationDetail.kpiTarget.toDouble(), kpiLocationDetail.winningOfBidAmount, (kpiLocationDetail.location?.id).toString()))
                }
                setTwoBarChartData(dataChart, "Chỉ tiêu", "GT trúng thầu")

                // total
                output.result.kpiLocationDetails!!.add(ReportItem())
                mAdapterMenuOne = KPITargetMenuItemOneAdapter(mContext!!, output.result.kpiLocationDetails!!, output.result, menuType!!)
                mRcKPI!!.adapter = mAdapterMenuOne

            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mData.size)
        } else if (task is GetMenuItem4Task) {
            // Same layout as the second report, but with this result's fields. updateViewNoData
            // runs only on success, so a failed request leaves the no-data view as it was.
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            val items = arrayListOf<ReportItem>()
            val dataChart = ArrayList<ChartValue>()
            // Menu 4
            if (output.success && output.result != null) {
                // Load Chart
                dataChart.add(ChartValue(getString(R.string.tv_chitieu_kpi), output.result.targetAmount, 0.00))
                dataChart.add(ChartValue("Giá trị trúng thầu", output.result.amount, 0.00))
                setBarChartData(dataChart)
                // data view
                val item1 = ReportItem(getString(R.string.tv_chitieu_kpi), output.result.winningOfBidTargetPer, output.result.targetAmount,
                        output.result.targetNote ?: "")
                val item2 = ReportItem(getString(R.string.tv_giatritrungthau), output.result.winningOfBidPer, output.result.amount,
                        output.result.note ?: "")
                items.add(item1)
                items.add(item2)

                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
                updateViewNoData(items.size)
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
        } else if (task is GetMenuItem5Task) {
            // Same layout as the category report, filled from the type report's result.
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            val items = arrayListOf<ReportItem>()
            val dataChart = ArrayList<ChartValue>()
            // Menu 5
            if (output.success && output.result != null) {
                // Load Chart
                dataChart.add(ChartValue(getString(R.string.tv_chitieu_kpi), output.result.targetAmount, 0.00))
                dataChart.add(ChartValue("Giá trị trúng thầu", output.result.amount, 0.00))
                setBarChartData(dataChart)
                // data view
                val item1 = ReportItem(getString(R.string.tv_chitieu_kpi), output.result.winningOfBidTargetPer, output.result.targetAmount, output.result.targetNote ?: "")
                val item2 = ReportItem(getString(R.string.tv_giatritrungthau), output.result.winningOfBidPer, output.result.amount, output.result.note ?: "")
                items.add(item1)
                items.add(item2)

                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
                updateViewNoData(items.size)
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
        } else if (task is GetMenuItem6Task) {
            // Pie of amounts per bidder role. The total row copies the percent and total amount
            // from the result just added. That result is mData[0] because mData was cleared at the
            // start of this branch.
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            // Menu 6
            if (output.success && output.result != null) {
                // Load Chart
                val dataChart = ArrayList<ChartValue>()
                for (item in output.result.reportKPIBidderRoleDetails!!) {
                    // The bidder role key is the slice's typePackage, passed to the package sheet
                    // when the slice is tapped.
                    dataChart.add(ChartValue(item.bidderRole?.value, item.amount, 0.00, item.bidderRole?.key))
                }
                setPieChartData(dataChart)
                // data view
                mData.add(output.result)
                // total
                val item = ReportItem()
                item.winningOfBidPer = mData[0].winningOfBidPer
                item.amount = mData[0].totalAmount
                // add total
                val items = output.result.reportKPIBidderRoleDetails!!
                items.add(item)
                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mData.size)
        } else if (task is GetMenuItem7Task) {
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            // Menu 7
            if (output.success && output.result != null) {
                // Load Chart
                val dataChart = ArrayList<ChartValue>()
                // Same as the bidder role report, but per quarter. The quarter key becomes each
                // slice's typePackage.
                for (item in output.result.reportKPIQuaterOfYearDetails!!) {
                    dataChart.add(ChartValue(item.quaterOfYear?.value, item.amount, 0.00, item.quaterOfYear?.key))
                }
                setPieChartData(dataChart)
                // data view
                mData.add(output.result)
                // total
                val item = ReportItem()
                item.winningOfBidPer = mData[0].winningOfBidPer
                item.amount = mData[0].totalAmount
                // add total
                val items = output.result.reportKPIQuaterOfYearDetails!!
                items.add(item)
                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mData.size)
        } else if (task is GetMenuItem8Task) {
            // Builds both charts for the same three statuses: a pie of floor areas and a bar chart
            // of amounts.
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            val items = arrayListOf<ReportItem>()
            // Menu 8
            if (output.success && output.result != null) {
                // Load Chart
                val dataPieChart = ArrayList<ChartValue>()
                // Each slice's typePackage is its package status, so tapping it opens the
                // package list for that status.
                dataPieChart.add(ChartValue("DTSXD chưa có KQ", output.result.tenderBuildingFloorArea, 0.00, Constants.TypeStatisticalPackage.DauThau.toString()))
                dataPieChart.add(ChartValue("DTSXD đang chờ KQ", output.result.waitForResultBuildingFloorArea, 0.00, Constants.TypeStatisticalPackage.DangChoKetQua.toString()))
                dataPieChart.add(ChartValue("DTSXD trúng thầu", output.result.winningOfBidBuildingFloorArea, 0.00, Constants.TypeStatisticalPackage.TrungThau.toString()))
                setPieChartData(dataPieChart)

                val dataChart = ArrayList<ChartValue>()
                dataChart.add(ChartValue("ĐT Chưa có KQ", output.result.tenderBuildingFloorAmount, 0.00, Constants.TypeStatisticalPackage.DauThau.toString()))
                dataChart.add(ChartValue("Đang chờ KQ", output.result.waitForResultBuildingFloorAmount, 0.00, Constants.TypeStatisticalPackage.DangChoKetQua.toString()))
                dataChart.add(ChartValue("Trúng thầu", output.result.winningOfBidBuildingFloorAmount, 0.00, Constants.TypeStatisticalPackage.TrungThau.toString()))
                // setPieChartData hides the bar chart and setBarChartData hides the pie chart, so
                // each call undoes the other. The two lines below make both visible again after
                // both calls.
                setBarChartData(dataChart)

                requireView().mBarChart.visibility = View.VISIBLE
                requireView().mPieChart.visibility = View.VISIBLE

                // data view
                val item1 = ReportItem(getString(R.string.title_menu8_1), output.result.tenderBuildingFloorArea, output.result.tenderBuildingFloorAmount, output.result.tenderNote ?: "")
                val item2 = ReportItem(getString(R.string.title_menu8_2), output.result.waitForResultBuildingFloorArea, output.result.waitForResultBuildingFloorAmount, output.result.waitForResultNote ?: "")
                val item3 = ReportItem(getString(R.string.title_menu8_3), output.result.winningOfBidBuildingFloorArea, output.result.winningOfBidBuildingFloorAmount, output.result.winningOfBidNote ?: "")
                // The fourth row holds two percentages instead of an area and an amount, using the
                // same constructor.
                val item4 = ReportItem(getString(R.string.title_menu8_4), output.result.winningOfBidCompareTenderPer, output.result.winningOfBidCompareTotalBidPer, output.result.perNote ?: "")

                items.add(item1)
                items.add(item2)
                items.add(item3)
                items.add(item4)
                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter

            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(items.size)
        } else if (task is GetMenuItem9Task) {
            showLoading(false)
            mData.clear()
            val output = data as GetMenuItemOutput
            val items = arrayListOf<ReportItem>()
            // Menu 9
            if (output.success && output.result != null) {
                // Load Chart
                val dataPieChart = ArrayList<ChartValue>()
                dataPieChart.add(ChartValue("DA đấu thầu", output.result.tenderCount, 0.00, Constants.TypeStatisticalPackage.DauThau.toString()))
                dataPieChart.add(ChartValue("DA đang chờ KQ", output.result.waitForResultCount, 0.00, Constants.TypeStatisticalPackage.DangChoKetQua.toString()))
                dataPieChart.add(ChartValue("DA trúng thầu", output.result.winningOfBidCount, 0.00, Constants.TypeStatisticalPackage.TrungThau.toString()))
                setPieChartData(dataPieChart)

                val dataChart = ArrayList<ChartValue>()
                dataChart.add(ChartValue("ĐT Chưa có KQ", output.result.tenderAmount, 0.00, Constants.TypeStatisticalPackage.DauThau.toString()))
                dataChart.add(ChartValue("Đang chờ KQ", output.result.waitForResultAmount, 0.00, Constants.TypeStatisticalPackage.DangChoKetQua.toString()))
                dataChart.add(ChartValue("Trúng thầu", output.result.winningOfBidAmount, 0.00, Constants.TypeStatisticalPackage.TrungThau.toString()))
                setBarChartData(dataChart)

                requireView().mBarChart.visibility = View.VISIBLE
                requireView().mPieChart.visibility = View.VISIBLE

                // data view
                val item1 = ReportItem(getString(R.string.title_menu9_1), output.result.tenderCount, output.result.tenderAmount, output.result.tenderNote ?: "")
                val item2 = ReportItem(getString(R.string.title_menu9_2), output.result.waitForResultCount, output.result.waitForResultAmount, output.result.waitForResultNote ?: "")
                val item3 = ReportItem(getString(R.string.title_menu9_3), output.result.winningOfBidCount, output.result.winningOfBidAmount, output.result.winningOfBidNote ?: "")
                val item4 = ReportItem(getString(R.string.title_menu9_4), output.result.winningOfBidCompareTenderPer, output.result.winningOfBidCompareTotalBidPer, output.result.perNote ?: "")

                items.add(item1)
                items.add(item2)
                items.add(item3)
                items.add(item4)
                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
                // List taps map the row position to a status through typePackage. Rows 0 and 1 get
                // their own statuses, and any later row, the fourth included, gets the winning
                // status. Unlike chart taps, the type filter is not cleared here.
                mAdapter?.setItemListener(object : KPITargetAdapter.IOnItemClickListener {
                    override fun onItemClick(position: Int, typeMenu: MainActivity.MenuItemEnum) {
                        if (typeMenu == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_9) {
                            mFilterItem.winningBidOpportunityStatus = typePackage(position).toString()
                            val dialog = ListPackageReportSheetFragment(mContext, mFilterItem, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_9)
                            dialog.show(childFragmentManager, dialog.tag)
                        }

                    }
                })

            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(items.size)
        } else if (task is GetMenuItem10Task) {
            // Paged list. Each page's items are appended to mData, then mListItem is rebuilt from
            // every item loaded so far, so the total row always covers all pages.
            showLoading(false)
            val output = data as ReportPotentialbidListOutput
            if (output.success && output.result != null) {
                mListItem.clear()
                isLoadMore = output.result.hasNextPage
                // Only the first page replaces earlier results; later pages add to them.
                if (mPageIndex == 0) {
                    mData.clear()
                }
                var totalPrice = 0.0
                var totalEst = 0.0
                // load more
                mData.addAll(output.result.items)
                // Example: items costing 100 and 200 give totalPrice 300 and totalEst 330, since
                // each cost counts at 110 percent in the estimate. totalCostOfSubmission is forced
                // non-null.
                for (item in mData) {
                    val itemData = ReportItem(item.id, item.opportunityName, item.projectName, item.chairEmployee, item.totalCostOfSubmission,
                            item.tradeName)
                    mListItem.add(itemData)
                    totalPrice += item.totalCostOfSubmission!!
                    totalEst += item.totalCostOfSubmission!! * (110.0 / 100.0)
                }
                val item = ReportItem(totalPrice, totalEst)
                mListItem.add(item)
                // The adapter is created once. Later pages only notify it, and mListItem is
                // refilled in place rather than replaced.
                if (mAdapter == null) {
                    mAdapter = KPITargetAdapter(requireContext(), mListItem, menuType!!)
                    mRcKPI!!.adapter = mAdapter
                } else {
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the page increment so the next scroll asks for the same page again.
                if (mPageIndex > 0) mPageIndex -= 1
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            // After a success mListItem always holds at least the total row, so the no-data view
            // is hidden even when the first page is empty.
            updateViewNoData(mListItem.size)
        } else if (task is GetMenuItem11Task) {
            // One row, one bar and one slice per submission count. A count of 0 gets its own row
            // label, while its chart label is "0".
            showLoading(false)
            mData.clear()
            // Menu 11
            val output = data as GetMenuReportListOutput
            if (output.success && output.result != null) {
                mData.addAll(output.result!!)
                val dataPieChart = ArrayList<ChartValue>()
                val dataChart = ArrayList<ChartValue>()
                // These visibility lines are undone by the two chart calls below. Only the copy
                // after those calls decides what shows.
                requireView().mBarChart.visibility = View.VISIBLE
                requireView().mPieChart.visibility = View.VISIBLE

                val items = arrayListOf<ReportItem>()
                for (item in mData) {
                    if (item.bidSubmissionCount == 0) {
                        items.add(ReportItem("Chưa nộp thầu", item.bidOpportunityCount, item.totalAmount, item.note))
                        dataChart.add(ChartValue("0", item.totalAmount, 0.00))
                        dataPieChart.add(ChartValue("0", item.bidOpportunityCount.toDouble(), 0.00))
                    } else {
                        dataChart.add(ChartValue("${item.bidSubmissionCount}", item.totalAmount, 0.00))
                        dataPieChart.add(ChartValue("${item.bidSubmissionCount}", item.bidOpportunityCount.toDouble(), 0.00))
                        items.add(ReportItem("${item.bidSubmissionCount} lần nộp", item.bidOpportunityCount, item.totalAmount, item.note))
                    }
                }

                setBarChartData(dataChart)
                setPieChartData(dataPieChart)

                requireView().mBarChart.visibility = View.VISIBLE
                requireView().mPieChart.visibility = View.VISIBLE

                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mData.size)
        } else if (task is GetMenuItem12Task) {
            // One row, one bar and one slice per year: the count goes to the pie and the amount to
            // the bar chart.
            showLoading(false)
            mData.clear()
            // Menu 12
            val output = data as GetMenuReportListOutput
            if (output.success && output.result != null) {
                mData.addAll(output.result!!)
                val items = arrayListOf<ReportItem>()
                val dataPieChart = ArrayList<ChartValue>()
                val dataChart = ArrayList<ChartValue>()
                for (item in mData) {
                    items.add(ReportItem("${item.year}", item.tenderCount, item.tenderAmount, item.perNote))
                    dataPieChart.add(ChartValue("${item.year}", item.tenderCount.toDouble(), 0.00))
                    dataChart.add(ChartValue("${item.year}", item.tenderAmount, 0.00))
                }

                setBarChartData(dataChart)
                setPieChartData(dataPieChart)

                requireView().mBarChart.visibility = View.VISIBLE
                requireView().mPieChart.visibility = View.VISIBLE

                mAdapter = KPITargetAdapter(mContext!!, items, menuType!!)
                mRcKPI!!.adapter = mAdapter
            } else {
                val errMsg = getString(R.string.err_unexpected_exception)
                showAlert(errMsg)
            }
            updateViewNoData(mData.size)
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // For the paged report the page increment is undone. After a failed category or type
        // lookup no report request follows, because the chain continues only from
        // onConnectionSuccess. The alert shows exception.toString().
        if (task is GetMenuItem10Task && mPageIndex > 0) mPageIndex -= 1
        showLoading(false)
        showAlert(exception.toString())
    }

    /**
     * load Data
     * */
    private fun loadData() {
        // Picks the task for menuType. Every request ends in onConnectionSuccess or
        // onConnectionError on this fragment.
        showLoading(true)
        mRcKPI!!.visibility = View.VISIBLE
        when (menuType) {
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_1 -> {
                // isViewChild is set to true before the first report's request; the back button is
                // the only other place that sets it.
                isViewChild = true
                GetMenuItem1Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_2 -> {
                requireView().mBarChart.visibility = View.VISIBLE
                GetMenuItem2Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3 -> {
                // The bid location id is sent only when a location is set with a positive id.
                // Otherwise 0 is sent.
                GetMenuItem3Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate, mFilterItem.locationId,
                        if (mFilterItem.bidLocation != null && mFilterItem.bidLocation!!.id > 0) mFilterItem.bidLocation!!.id else 0
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4 -> {
                // When the filter already carries a category list, the request goes out at once
                // with the selected type. Otherwise the list is fetched first and the report
                // starts from its success callback.
                if (mFilterItem.listType.size > 0) {
                    GetMenuItem4Task(mContext!!, mFilterItem.type.toInt(), mFilterItem.fromDate, mFilterItem.toDate
                            , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    GetConstructionCategoriesIdTask(requireContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5 -> {
                if (mFilterItem.listType.size > 0) {
                    GetMenuItem5Task(mContext!!, mFilterItem.type.toInt(), mFilterItem.fromDate, mFilterItem.toDate
                            , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    GetConstructiontypesTask(requireContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_6 -> {
                GetMenuItem6Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_7 -> {
                GetMenuItem7Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_8 -> {
                GetMenuItem8Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_9 -> {
                GetMenuItem9Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate
                        , this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_10 -> {
                requireView().viewTabHeader.visibility = View.GONE
                // Page size is 10. This task runs with execute(), on AsyncTask's default serial
                // executor, and is kept in mMenuItem10Task for the scroll listener's running
                // check.
                mMenuItem10Task = GetMenuItem10Task(mContext!!, mPageIndex, 10, mFilterItem.fromDate, mFilterItem.toDate
                        , this)
                mMenuItem10Task?.execute()
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_11 -> {
                GetMenuItem11Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            MainActivity.MenuItemEnum.REPORT_CHILD_MENU_12 -> {
                GetMenuItem12Task(mContext!!, mFilterItem.fromDate, mFilterItem.toDate, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }


    /**
     * Shows only the pie chart, one slice per item from value1. The slice index matches the
     * position in mArrChartData, and the tap handler relies on that.
     */
    private fun setPieChartData(mArrChartData: ArrayList<ChartValue>) {
        requireView().mPieChart.visibility = View.VISIBLE
        requireView().mBarChart.visibility = View.GONE

        // With percent values on, each slice is sized by its share of the total.
        requireView().mPieChart.setUsePercentValues(true)
        requireView().mPieChart.description.isEnabled = false
        requireView().mPieChart.setExtraOffsets(40f, 5f, 40f, 5f)

        requireView().mPieChart.dragDecelerationFrictionCoef = 0.95f

        requireView().mPieChart.isDrawHoleEnabled = false

        requireView().mPieChart.rotationAngle = 90f

        requireView().mPieChart.isRotationEnabled = false
        requireView().mPieChart.isHighlightPerTapEnabled = true

        // hide entry labels
        requireView().mPieChart.setDrawEntryLabels(false)
        requireView().mPieChart.maxHighlightDistance = 1f
        requireView().mPieChart.animateY(1000, Easing.EaseInOutQuad)

        val l = requireView().mPieChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        requireView().mPieChart.apply {
            setEntryLabelColor(Color.WHITE)
            setEntryLabelTextSize(12f)
        }

        val entries = ArrayList<PieEntry>()
        for (i in mArrChartData.indices) {
            // Each entry's label is titleAxisX, and its data is the formatted amount.
            entries.add(PieEntry(mArrChartData[i].value1.toFloat(), mArrChartData[i].titleAxisX, StringUtils.formatPriceByDouble(mArrChartData[i].value1)))
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.apply {
            setDrawIcons(false)
            sliceSpace = 3f
            iconsOffset = MPPointF(0f, 40f)
            selectionShift = 5f
            valueLinePart1OffsetPercentage = 80f
            valueLinePart1Length = 0.4f
            valueLinePart2Length = 0.8f
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        }

        // add a lot of colors
        val colors = ArrayList<Int>()
        // When there are more slices than colors in the template, the colors repeat from the
        // start.
        for (c in ColorTemplate.MATERIAL_PIES) colors.add(c)
        dataSet.colors = colors

        val data = PieData(dataSet)
        data.apply {
            // The formatter ignores its value argument, which is a percentage while percent values
            // are on. It prints entry.y, so the labels show raw amounts.
            setValueFormatter(object : DefaultValueFormatter(0) {
                override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
                    return "${StringUtils.formatPriceByFloat(entry.y)}"
                }
            })
            setValueTextSize(10f)
            setValueTextColor(Color.BLACK)
        }
        requireView().mPieChart.data = data

        // undo all highlights
        requireView().mPieChart.highlightValues(null)
        requireView().mPieChart.invalidate()

        // For a pie highlight, h.x is the slice index, used directly to index mArrChartData. A
        // slice with a typePackage clears the type filter, sets the status to that typePackage and
        // opens the package sheet. The changes to mFilterItem stay after the sheet closes.
        requireView().mPieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: com.github.mikephil.charting.data.Entry?, h: com.github.mikephil.charting.highlight.Highlight?) {
                val packageType = mArrChartData[(h?.x)!!.toInt()].typePackage ?: "";
                if (!packageType.isEmpty()) {
                    mFilterItem.type = ""
                    mFilterItem.winningBidOpportunityStatus = packageType
                    val dialog = ListPackageReportSheetFragment(mContext, mFilterItem, menuType!!)
                    dialog.show(childFragmentManager, dialog.tag)
                }
            }

            override fun onNothingSelected() {}
        })
    }

    /**
     * Shows only the bar chart, one bar per item at x = 1, 2 and so on. If the chart already has
     * data, the first data set's values are replaced instead of building a new set. The colors and
     * price formatter set when the set was created are then kept.
     */
    private fun setBarChartData(mArrChartData: ArrayList<ChartValue>) {
        requireView().mBarChart.visibility = View.VISIBLE
        requireView().mPieChart.visibility = View.GONE

        requireView().mBarChart.description.isEnabled = false
        requireView().mBarChart.setPinchZoom(false)
        requireView().mBarChart.setDrawBarShadow(false)
        requireView().mBarChart.setDrawGridBackground(false)
        requireView().mBarChart.setTouchEnabled(true)
        requireView().mBarChart.axisRight.setDrawGridLines(false)
        requireView().mBarChart.axisRight.setDrawLabels(false)

        // Amounts are never drawn below zero.
        requireView().mBarChart.axisLeft.axisMinimum = 0.0f
        requireView().mBarChart.axisLeft.valueFormatter = FloatValueFormatter(true)
        requireView().mBarChart.legend.isEnabled = false
        requireView().mBarChart.animateY(1000)

        val xAxis = requireView().mBarChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(true)
        xAxis.granularity = 1f
        // The x formatter gets the same list, which it uses to turn bar positions into labels.
        xAxis.valueFormatter = BarChartAxisXValueFormatter(mArrChartData)

        val values = ArrayList<BarEntry>()
        for (i in mArrChartData.indices) {
            values.add(BarEntry((i + 1).toFloat(), mArrChartData[i].value1.toFloat(), StringUtils.formatPriceByDouble(mArrChartData[i].value1)))
        }

        val set1: BarDataSet
        if (requireView().mBarChart.data != null && requireView().mBarChart.data.dataSetCount > 0) {
            set1 = requireView().mBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = values
            set1.apply {
                valueTextColor = Color.rgb(155, 155, 155)
                valueTextSize = 10f
            }
            requireView().mBarChart.data.notifyDataChanged()
            requireView().mBarChart.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            set1 = BarDataSet(values, "Data Set")
            set1.apply {
                setColors(*ColorTemplate.BAR_CHART_COLOR)
                valueTextColor = Color.rgb(155, 155, 155)
                valueTextSize = 10f
            }
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            set1.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return StringUtils.formatPriceByFloat(value)
                }
            }

            val data = BarData(dataSets)
            // Scaling is switched off only when the data set is first built. Later calls that
            // reuse the set leave it as it was.
            requireView().mBarChart.setScaleEnabled(false)
            requireView().mBarChart.data = data
        }
        requireView().mBarChart.animateY(1000)
        requireView().mBarChart.invalidate()
        requireView().mBarChart.isHighlightPerTapEnabled = true
        requireView().mBarChart.isDoubleTapToZoomEnabled = false

        requireView().mBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // bars are placed from x = 1
                val index = h!!.x.toInt() - 1
                // The range check ignores a highlight whose position has no item in the list.
                if (index in mArrChartData.indices) {
                    val packageType = mArrChartData[index].typePackage ?: ""
                    // Entries built without a typePackage have an empty one, and tapping them
                    // opens nothing.
                    if (!packageType.isEmpty()) {
                        // The type filter is cleared before the status is set. mFilterItem is
                        // changed in place, so the sheet and anything reading the filter later see
                        // both changes.
                        mFilterItem.type = ""
                        mFilterItem.winningBidOpportunityStatus = packageType
                        val dialog = ListPackageReportSheetFragment(mContext, mFilterItem, menuType!!)
                        dialog.show(childFragmentManager, dialog.tag)
                    }
                }
            }

            override fun onNothingSelected() {}
        })
        // Example: 3 bars sit at x = 1, 2, 3 with width 0.5, and axisMaximum 3.5 leaves half a
        // unit after the last one. With more than 3 items only 3 are visible at once and the rest
        // scroll sideways.
        val data = requireView().mBarChart.barData
        data.barWidth = 0.5f
        requireView().mBarChart.xAxis.axisMaximum = mArrChartData.size + 0.5f
        requireView().mBarChart.setVisibleXRangeMaximum(if (mArrChartData.size > 3) 3f else mArrChartData.size.toFloat())
    }

    /**
     * Draws value1 and value2 of each item as grouped pairs under the two legend labels given. It
     * always builds fresh data sets, unlike setBarChartData.
     */
    internal fun setTwoBarChartData(mArrChartData: ArrayList<ChartValue>, mValueDataSet1: String, mValueDataSet2: String) {
        requireView().mBarChart.visibility = View.VISIBLE
        requireView().mPieChart.visibility = View.GONE

        // Resets any zoom and scroll left from the previous chart before the new range limits are
        // applied.
        requireView().mBarChart.fitScreen()
        requireView().mBarChart.setExtraOffsets(5f, 5f, 5f, 10f)
        requireView().mBarChart.description.isEnabled = false
        requireView().mBarChart.description.textSize = 0f
        requireView().mBarChart.xAxis.axisMinimum = 0f
        requireView().mBarChart.isDragEnabled = true
        requireView().mBarChart.axisRight.setDrawLabels(false)
        requireView().mBarChart.axisRight.setDrawGridLines(false)

        val xAxis = requireView().mBarChart.xAxis
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // Labels are centered between grid lines, so each one sits under its group rather than on
        // an integer position.
        xAxis.setCenterAxisLabels(true)
        xAxis.setDrawGridLines(true)
        xAxis.textSize = 9f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setCenterAxisLabels(true)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.spaceMin = 4f
        xAxis.spaceMax = 4f

        val leftAxis = requireView().mBarChart.axisLeft
        leftAxis.valueFormatter = FloatValueFormatter(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.axisMinimum = 0f

        requireView().mBarChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

        val values1 = ArrayList<BarEntry>()
        val values2 = ArrayList<BarEntry>()
        for (i in mArrChartData.indices) {
            // i + 1.toFloat() is i + 1f. These x values are replaced when groupBars moves the bars
            // into place.
            values1.add(BarEntry(i + 1.toFloat(), mArrChartData[i].value1.toFloat(), StringUtils.formatPriceByDouble(mArrChartData[i].value1)))
            values2.add(BarEntry(i + 1.toFloat(), mArrChartData[i].value2.toFloat(), StringUtils.formatPriceByDouble(mArrChartData[i].value2)))
        }

        // create a dataset and give it a type
        val set1 = BarDataSet(values1, mValueDataSet1)
        val set2 = BarDataSet(values2, mValueDataSet2)

        set1.color = Color.parseColor("#ff6357")
        set2.color = Color.parseColor("#ffd245")
        set1.valueTextSize = 8f
        set2.valueTextSize = 8f

        // labels only for bars above 100
        set1.valueFormatter = object : ValueFormatter() {
            override fun getBarLabel(barEntry: BarEntry?): String {
                return if (barEntry!!.y > 100) StringUtils.formatPriceByFloat(barEntry.y) else ""
            }
        }
        set2.valueFormatter = object : ValueFormatter() {
            override fun getBarLabel(barEntry: BarEntry?): String {
                return if (barEntry!!.y > 100) StringUtils.formatPriceByFloat(barEntry.y) else ""
            }
        }
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)

        val data = BarData(dataSets)
        requireView().mBarChart.data = data
        requireView().mBarChart.invalidate()
        val dataRange = requireView().mBarChart.barData
        // Bar width must be set before groupBars, which uses it. With width 0.32, bar space 0.06
        // and group space 0.24, each group is 2 × (0.32 + 0.06) + 0.24 = 1.0 wide. So
        // groupBars(0f, ...) places group i on [i, i + 1], and the labels are centered on it.
        dataRange.barWidth = 0.32f

        requireView().mBarChart.groupBars(0f, 0.24f, 0.06f)

        requireView().mBarChart.xAxis.valueFormatter = TwoChartAxisXValueFormatter(mArrChartData)
        requireView().mBarChart.setScaleEnabled(false)
        requireView().mBarChart.data = data
        requireView().mBarChart.isHighlightPerTapEnabled = true
        requireView().mBarChart.setPinchZoom(false)
        requireView().mBarChart.isDoubleTapToZoomEnabled = false

        // Replaces any tap handler left by setBarChartData, so tapping grouped bars opens nothing.
        requireView().mBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {}

            override fun onNothingSelected() {}
        })
        // Matches the grouping: 4 items fill 0 to 4, and at most 3 groups are shown at once.
        requireView().mBarChart.xAxis.axisMaximum = mArrChartData.size.toFloat()
        requireView().mBarChart.setVisibleXRangeMaximum(if (mArrChartData.size > 3) 3f else mArrChartData.size.toFloat())
    }


    /**
     * Clears the bar chart's data and zoom. The next draw then starts with no data set for
     * setBarChartData to reuse.
     */
    private fun resetChart() {
        requireView().mBarChart.clear();
        requireView().mBarChart.fitScreen();
        requireView().mBarChart.invalidate();
    }

    /**
     * This hides the right-hand filter button shown in addListener, so it does not stay on the
     * activity after this view is gone, and unregisters the receiver that initComponents registers
     * for this view.
     */
    override fun onDestroyView() {
        (requireActivity() as BaseActivity).hideNavRight2()
        mContext?.unregisterReceiver(mOClickItemBroadcastReceiver)
        super.onDestroyView()
    }

    /**
     * Maps a row position of the project-count list to a status: 0 gives DauThau, 1 gives
     * DangChoKetQua, and any other value, negative included, gives TrungThau.
     */
    private fun typePackage(pos: Int): Constants.TypeStatisticalPackage {
        return when (pos) {
            0 -> Constants.TypeStatisticalPackage.DauThau
            1 -> Constants.TypeStatisticalPackage.DangChoKetQua
            else -> Constants.TypeStatisticalPackage.TrungThau
        }
    }


    /**
     * A size of 0 or less shows the no-data view; any positive size hides it.
     */
    private fun updateViewNoData(size: Int) {
        if (size > 0) {
            requireView().viewNoDataDeploy.visibility = View.GONE
        } else {
            requireView().viewNoDataDeploy.visibility = View.VISIBLE
        }
    }

    /**
     * Receive broadcast
     */
    private val mOClickItemBroadcastReceiver = object : BroadcastReceiver() {
        // Only intents carrying EXTRA_DATA_ITEM are handled. That extra must be a ChairDetail with
        // a non-null employee, and the sheet uses the current filter's date range.
        override fun onReceive(context: Context, intent: Intent) {
            when {
                intent.hasExtra(Constants.EXTRA_DATA_ITEM) -> {
                    val item = intent.getSerializableExtra(Constants.EXTRA_DATA_ITEM) as ChairDetail
                    val dialog = ListSummaryMenu1SheetFragment(mContext, mFilterItem.fromDate, mFilterItem.toDate, item.employee!!)
                    dialog.show(childFragmentManager, dialog.tag)
                }
            }
        }
    }

    // get Result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted result under REQUEST_CODE_FILTER is used. The returned FilterItem
        // replaces mFilterItem whole, including any category or type list it carries. When that
        // list is not empty, loadData skips fetching it again.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_FILTER) {
            mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
            if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_10) {
                // The paged report restarts from page 0, so the branch for page 0 clears earlier
                // results.
                mPageIndex = 0
            }
            // Kept so the next opening of the filter screen for the location report starts from
            // this location.
            if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3) locationIdOrigin = mFilterItem.locationId
            // The label is updated from the entry in listType whose key matches the chosen type.
            // With no match, the old label stays.
            if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4) {
                for (key in mFilterItem.listType) {
                    if (key.key == mFilterItem.type) {
                        requireView().mTypeKPI?.text = getString(R.string.txt_categories, StringUtils.setText(key.value))
                        break
                    }
                }
            }

            if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5) {
                for (key in mFilterItem.listType) {
                    if (key.key == mFilterItem.type) {
                        requireView().mTypeKPI?.text = getString(R.string.txt_type_type, StringUtils.setText(key.value))
                        break
                    }
                }
            }
            // Reloads with the new filter after all the per-report state has been updated.
            loadData()
        }
    }

}
