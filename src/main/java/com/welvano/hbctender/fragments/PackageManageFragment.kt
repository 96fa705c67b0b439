/*
 * Shows a paged, searchable and filterable list of packages in a RecyclerView, fetched ten at a
 * time by GetListPackageTask, whose results come back through the ApiListener callbacks.
 * initComponents registers two broadcast receivers and loads page 0, either unfiltered or with a
 * filter passed in the arguments. The first successful response creates the adapter and only then
 * calls addListener, so the search, filter, refresh and scroll handlers are attached only after
 * data has first arrived. Every reload sets mPageIndex to 0 before calling loadDataFilter.
 * Scrolling advances mPageIndex and a failed request steps it back. onConnectionSuccess clears
 * mData only when the page is 0.
 */
package com.welvano.hbctender.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.FilterPackageActivity
import com.welvano.hbctender.adapters.PackageManageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.DataGeneralOutput
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.fragments.biddings.BidChildSheetFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListPackageTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.Utilities
import com.google.gson.Gson

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_package_manage.*

import org.json.JSONObject

class PackageManageFragment : BaseFragment(), ApiListener<Any> {

    /**
     * Also read by the scroll listener to find the first visible position and the child and item
     * counts.
     */
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mAdapter: PackageManageAdapter? = null
    /**
     * The next three fields are scratch values that the scroll listener overwrites on each
     * downward scroll.
     */
    private var totalItemCount = 0
    private var visibleItemCount = 0
    private var pastVisibleItems = 0
    /**
     * Copied from hasNextPage of the last successful response; the scroll listener requests a
     * further page only while this is true.
     */
    private var isLoadMore = false
    /**
     * This same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var mData = arrayListOf<PackageObj>()
    /**
     * Page sent with each request; set to 0 for every reload, raised by one for load-more and
     * lowered by one on error.
     */
    private var mPageIndex = 0
    private var mPackageTask: GetListPackageTask? = null
    private var mFilterItem = FilterItem()
    /**
     * Stage list rebuilt from cached general data by setValueNameIntoStage, with group headers
     * placed before their stages.
     */
    private val listStage = arrayListOf<KeyValue>()
    /**
     * Set only by the status-change receiver so that the next onConnectionOpen skips the loading
     * indicator; that callback always clears it again.
     */
    private var isReloadData = false

    companion object {
        /**
         * Shared across instances; onResume reloads with the current filter when this is set and
         * then clears it.
         */
        var isReload = false
        /**
         * Overwritten with the server's totalCount on every successful list response.
         */
        var totalCount = 0
        private const val REQUEST_CODE_FILTER = 10000
        private const val REQUEST_CODE_DETAIL = 2222

        fun newInstance() = PackageManageFragment()

        /**
         * Stores the filter and a "FromReport" flag, so that initComponents takes the filtered
         * path instead of the plain loadData.
         */
        fun newInstanceFromReport(item: FilterItem) = PackageManageFragment().apply {
            arguments = Bundle().apply {
                putSerializable(Constants.EXTRA_DATA_ITEM, item)
                putSerializable("FromReport", true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload runs before the flag is cleared; loadDataFilter cancels any request that is
        // still running.
        if (isReload) {
            loadDataFilter()
            isReload = false
        }
    }

    override fun initComponents() {
        // Both receivers are registered on mContext here and unregistered in onDestroyView, so the
        // two calls must stay paired.
        mContext?.registerReceiver(
            brcReloadData,
            IntentFilter(Constants.ACTION_CHANGE_STATUS_PACKAGE)
        )
        mContext?.registerReceiver(
            loadDataFromReport,
            IntentFilter(Constants.BROADCAST_LOAD_DATA_FROM_REPORT)
        )
        mLinearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRcListData.layoutManager = mLinearLayoutManager
        // Without the permission the list container is hidden and a notice is shown, but the first
        // request below is still sent.
        if (!Utilities.checkPermissions("ViewBidOpportunitys")) {
            mViewParent.visibility = View.GONE
            mTvNotPermission.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("FromReport") == true) {
            // The passed filter's stages are rebuilt from cached data before the first filtered
            // request goes out.
            mFilterItem = arguments!!.getSerializable(Constants.EXTRA_DATA_ITEM) as FilterItem
            setValueNameIntoStage()
            loadDataFilter()
        } else
            loadData()
        (activity as BaseActivity).hideNavRight2()
    }

    /**
     * Rebuilds listStage from the "result" object of the cached general data: stageGroup[0] is
     * flagged as a group and followed by all stageHSDT entries, then stageGroup[1] and stageKQDT
     * if a second group exists. It then replaces the filter's stages with the matching cached
     * entries, in the filter's order. For example, filter keys [3, 7] become the cached items with
     * keys 3 and 7, in that order. Keys with no cached match are dropped.
     */
    private fun setValueNameIntoStage() {
        listStage.clear()
        if (SharedPreferenceHelper.getInstance().get(Constants.PREF_GENERAL_DATA) != null) {
            val result =
                JSONObject(SharedPreferenceHelper.getInstance().get(Constants.PREF_GENERAL_DATA)!!).getJSONObject(
                    "result"
                )
            val mData = Gson().fromJson(result.toString(), DataGeneralOutput::class.java)
            if (mData.stageGroup != null) {
                if (mData.stageGroup!!.size > 0) {
                    val groupHSDT = mData.stageGroup!![0]
                    groupHSDT.isGroup = true
                    listStage.add(groupHSDT)
                    listStage.addAll(mData.stageHSDT!!)
                    if (mData.stageGroup!!.size > 1) {
                        val groupKQDT = mData.stageGroup!![1]
                        groupKQDT.isGroup = true
                        listStage.add(groupKQDT)
                        listStage.addAll(mData.stageKQDT!!)
                    }
                }
            }
        }

        val list = arrayListOf<KeyValue>()
        mFilterItem.listStage.forEach { tmp ->
            listStage.forEach { item ->
                if (tmp.key == item.key)
                    list.add(item)
            }
        }
        mFilterItem.listStage.clear()
        mFilterItem.listStage.addAll(list)
    }

    /**
     * Sends only the page, a page size of 10 and the search text. No filter fields are included,
     * unlike loadDataFilter.
     */
    fun loadData() {
        mPackageTask =
            GetListPackageTask(
                mContext,
                PackageInput(mPageIndex, 10, mEdtSearch?.text.toString()),
                this
            )
        mPackageTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


    fun loadDataFilter() {
        // A running request is cancelled so that its late result cannot mix with the page
        // requested here.
        if (mPackageTask?.status == AsyncTask.Status.RUNNING) {
            mPackageTask?.cancel(true)
        }
        val mInput = PackageInput()
        mInput.page = mPageIndex
        mInput.pageSize = 10
        mInput.searchTerm = mEdtSearch!!.text.toString()
        mInput.isSendKickOff = mFilterItem.isSendKickOff
        mInput.listStage = mFilterItem.listStage
        mInput.opportunityClassify = mFilterItem.opportunityClassify
        mInput.chairEmployeeId = mFilterItem.chairEmployeeId
        mInput.minCost = mFilterItem.minCostMain
        mInput.maxCost = mFilterItem.maxCostMain
        mInput.evaluation = mFilterItem.evaluation
        mInput.fromStartTrackingDate = mFilterItem.fromStartTrackingDate
        mInput.toStartTrackingDate = mFilterItem.toStartTrackingDate
        mInput.locationId = mFilterItem.locationId
        // bidLocationId is set only when a location exists and its id is not 0; otherwise the
        // field keeps the default from PackageInput.
        mFilterItem.bidLocation?.let {
            if (it.id != 0) {
                mInput.bidLocationId = it.id!!
            }
        }

        mPackageTask = GetListPackageTask(mContext, mInput, this)
        mPackageTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // The filter icon shows whether checkStatusFilterPackage reports the built input as
        // filtered.
        if (mInput.checkStatusFilterPackage()) {
            mImvStatusFilter.visibility = View.VISIBLE
        } else {
            mImvStatusFilter.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Cancelling before the view is torn down keeps a pending result from reaching the list
        // after it is gone.
        if (mPackageTask != null) {
            if (mPackageTask!!.status == AsyncTask.Status.RUNNING) {
                mPackageTask!!.cancel(true)
            }
        }
        super.onDestroyView()
        mContext?.unregisterReceiver(brcReloadData)
        mContext?.unregisterReceiver(loadDataFromReport)
    }

    override fun addListener() {
        mViewFilter.setOnClickListener {
            val intent = Intent(mContext, FilterPackageActivity::class.java)
            intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem as Serializable)
            startActivityForResult(intent, REQUEST_CODE_FILTER)
        }

        // The adapter exists only after the first successful load, which is the moment
        // onConnectionSuccess calls this method.
        if (mAdapter != null) {
            mAdapter!!.setItemListener(object : PackageManageAdapter.IOnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val mIntent = Intent(mContext, DetailsPackageActivity::class.java)
                    // Details is started for a result, and any RESULT_OK reply reloads page 0 in
                    // onActivityResult.
                    mIntent.putExtra(Constants.EXTRA_PACKAGE, mData[position] as Serializable)
                    startActivityForResult(mIntent, REQUEST_CODE_DETAIL)
                }

                override fun onBidChildClick(view: View, position: Int) {
                    val bottomSheetFragment = BidChildSheetFragment(mData[position])
                    bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
                }
            })

            mSwipeRefreshLayout?.setOnRefreshListener {
                // The spinner is dismissed at once; loading progress is shown by showLoading
                // through onConnectionOpen instead.
                mSwipeRefreshLayout?.isRefreshing = false
                mPageIndex = 0
                loadDataFilter()
                hideKeyBoard()
            }

            mRcListData?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Loads the next page once the list is scrolled down to its last item
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        hideKeyBoard()
                        visibleItemCount = mLinearLayoutManager!!.childCount
                        totalItemCount = mLinearLayoutManager!!.itemCount
                        pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                        // Fires when the last item is on screen. For example, with 4 children
                        // visible, the first at position 6 and 10 items in all, 4 + 6 >= 10, so
                        // page mPageIndex + 1 is requested.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            if (mPackageTask != null) {
                                if (mPackageTask?.status != AsyncTask.Status.RUNNING) {
                                    if (isLoadMore) {
                                        showLoading(true)
                                        mPageIndex++
                                        loadDataFilter()
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        mEdtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Clearing the text reloads page 0 without a search term. Non-empty text only shows
            // the clear icon; a search runs on the keyboard action or on a filter change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isEmpty()) {
                    mPageIndex = 0
                    loadDataFilter()
                    hideKeyBoard()
                    mImvClearSearch.visibility = View.GONE
                } else {
                    mImvClearSearch.visibility = View.VISIBLE
                }
            }
        })

        mEdtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
                mPageIndex = 0
                loadDataFilter()
                return@setOnEditorActionListener true
            }
            false
        }

        mImvClearSearch.setOnClickListener {
            // Setting empty text fires onTextChanged above, which performs the reload.
            mEdtSearch?.setText("")
        }
    }

    /**
     * Reacts to a package status change by reloading page 0 with the current filter, without the
     * loading indicator.
     */
    private val brcReloadData: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent?.action == Constants.ACTION_CHANGE_STATUS_PACKAGE) {
                mPageIndex = 0
                isReloadData = true
                loadDataFilter()
            }
        }
    }

    private val loadDataFromReport: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent?.action == Constants.BROADCAST_LOAD_DATA_FROM_REPORT) {
                mPageIndex = 0
                // The filter is replaced as received; unlike the arguments path,
                // setValueNameIntoStage is not run on it.
                mFilterItem = intent.getSerializableExtra(Constants.EXTRA_DATA_ITEM) as FilterItem
                loadDataFilter()
            }
        }
    }

    private fun updateViewNoData() {
        // The empty view follows mData, so it stays hidden if earlier pages are kept when a later
        // request returns nothing.
        if (mData.size > 0) {
            viewNoData?.visibility = View.GONE
        } else {
            viewNoData?.visibility = View.VISIBLE
        }
    }

    /**
     * Non-OK results are ignored. A filter result replaces the whole filter, while a details
     * result only reloads page 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_FILTER -> {
                    mFilterItem =
                        data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
                    mPageIndex = 0
                    loadDataFilter()
                }
                REQUEST_CODE_DETAIL -> {
                    mPageIndex = 0
                    loadDataFilter()
                }
            }
        }
    }

    /**
     * Called when a request opens; a status-change reload skips the spinner once, and the flag is
     * reset for later requests.
     */
    override fun onConnectionOpen(task: BaseTask<*>?) {
        if (!isReloadData)
            showLoading(true)
        isReloadData = false
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        if (task is GetListPackageTask) {
            (data as PackageListOutput).run {
                result?.let {
                    isLoadMore = it.hasNextPage
                    // Page 0 replaces the list; any later page is appended after the items already
                    // loaded.
                    if (mPageIndex == 0) mData.clear()
                    mData.addAll(it.items)
                    totalCount = it.totalCount
                    // The first success creates the adapter over mData and attaches all listeners;
                    // later successes only refresh the adapter.
                    if (mAdapter == null) {
                        mAdapter = PackageManageAdapter(mContext, mData)
                        mRcListData?.adapter = mAdapter
                        addListener()
                    } else {
                        mAdapter?.notifyDataSetChanged()
                    }
                    updateViewNoData()
                } ?: updateViewNoData()

            }
        }
    }


    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        // Steps back the page that failed so the next scroll asks for it again. For example, a
        // failed page 3 returns mPageIndex to 2, and the next scroll increments it back to 3; page
        // 0 stays at 0.
        if (mPageIndex > 0) mPageIndex--
        showAlert(exception.toString())
    }

    override fun initLayout(): Int {
        return R.layout.fragment_package_manage
    }
}
