/*
 * Shows a paged, searchable list of bid documents for one package, narrowed to one document major
 * type picked from a server-supplied list. initComponents reads the package from the host activity
 * or its intent and requests the major types. That result picks the first type and starts the
 * first list load, and each successful list load calls addListener, which wires refresh,
 * scrolling, search, filter and submit only once. Every task reports back through
 * onConnectionSuccess or onConnectionError, which share mPageIndex, mData and mTaskDocument. The
 * type picker and filter screens return a FilterItem through onActivityResult, which resets to
 * page 0 and reloads.
 */
package com.welvano.hbctender.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.FilterPackageActivity
import com.welvano.hbctender.activities.ListRecordsActivity
import com.welvano.hbctender.adapters.PackageProfileAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.models.GetMajorTypesOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.BidDocument
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.Records
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetBillDocumentMajorTypeTask
import com.welvano.hbctender.tasks.GetListDocumentTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.SubmitHSMTTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontTextView

/**
 * Acts as the ApiListener for four task types and tells their results apart by the task's class.
 */
class PackageProfileFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Handed to the adapter by reference, so clearing or appending here and then calling
     * notifyDataSetChanged is what updates the list on screen.
     */
    private var mData = ArrayList<BidDocument>()

    private var mBtnChooseHSMT: View? = null
    private var mViewFilter: View? = null

    private var mRcDetailsProfile: RecyclerView? = null
    private var mAdapter: PackageProfileAdapter? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mPackageObj: PackageObj? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    //Loadmore
    private var mTaskDocument: GetListDocumentTask? = null
    /**
     * Holds hasNextPage from the last successful list result; the scroll listener asks for another
     * page only while it is true.
     */
    private var isLoadMore = false
    private var pastVisibleItems: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Zero-based page sent as input.page. It is raised before a next-page request and lowered
     * again if that request fails, so a later scroll retries the same page: at page 2, a failed
     * request for page 3 puts it back to 2.
     */
    private var mPageIndex = 0

    private var mTitleHSMT: TextView? = null
    private var mEdtSearch: EditText? = null

    /**
     * Replaced as a whole by the FilterItem that either picker screen returns.
     */
    private var mFilterItem = FilterItem()
    /**
     * Copies of the ids that loadDataFilter sends, while loadData reads them from mFilterItem
     * instead. They outlive the filter screen's result, which swaps out mFilterItem.
     */
    private var bidOpportunityId: Int = 0
    private var bidDocumentMajorTypeId: Int = 0

    /**
     * Major types from GetBillDocumentMajorTypeTask; position and mFilterItem.position index into
     * this list.
     */
    private val mDataRecords = ArrayList<Records>()
    private var position: Int = 0
    /**
     * addListener runs after every successful list load, and this flag keeps the scroll and text
     * listeners from being added again on each page.
     */
    private var mListenerAdded = false


    override fun initComponents() {
        mListenerAdded = false
        // Needs the fragment view to exist already, because these casts throw if view is null.
        mEdtSearch = view?.findViewById<EditText>(R.id.mEdtSearch) as EditText
        mTitleHSMT = view?.findViewById<TextView>(R.id.tv_title_hsmt) as TextView
        mTitleHSMT?.isSelected = true
        mViewFilter = view?.findViewById<ImageView>(R.id.relativeFilter) as ImageView
        mBtnChooseHSMT = view!!.findViewById(R.id.btn_choose_hsmt)
        mRcDetailsProfile = view!!.findViewById<RecyclerView>(R.id.rc_data) as RecyclerView
        mSwipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.mSwiperFresh) as SwipeRefreshLayout
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRcDetailsProfile!!.layoutManager = mLinearLayoutManager
        mAdapter = PackageProfileAdapter(context, mData)
        mRcDetailsProfile!!.adapter = mAdapter

        // The package comes from DetailsPackageActivity when that is the host, otherwise from the
        // activity's intent extra. It must not be null, because the lines below dereference it
        // with !!.
        mPackageObj = if (mContext is DetailsPackageActivity) {
            (mContext as DetailsPackageActivity).getPackageData()
        } else {
            requireActivity().intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }

        showLoading(true)

        mFilterItem.bidOpportunityId = mPackageObj!!.bidOpportunityId

        bidOpportunityId = mPackageObj!!.bidOpportunityId
        // The list load waits for this result, because the selected major type id is part of every
        // list request.
        GetBillDocumentMajorTypeTask(context, this, mFilterItem.bidOpportunityId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        updateView()
    }

    private fun updateView() {
        // The submit button stays enabled only when the status key is "CanBoSungHSMT" and the
        // permission check passes; otherwise it is disabled.
        if (mPackageObj?.hsmtStatus?.key != "CanBoSungHSMT" || !PackagePermission.checkPermissions("HSMT", "HSMT", "XacNhanDaDuHSMT")) {
            view!!.findViewById<CustomFontButton>(R.id.mSubmitHSMT).isEnabled = false
        }

        // For the "DaDuHSMT" status key the submit button is removed and the status text is shown
        // in red.
        if (mPackageObj?.hsmtStatus?.key == "DaDuHSMT") {
            view!!.findViewById<CustomFontButton>(R.id.mSubmitHSMT).visibility = View.GONE
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = getString(R.string.txt_had_HSMT)
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).setTextColor(Color.RED)
        }
    }

    private fun updateViewNoData() {
        // The empty-state view shows only when no documents are loaded.
        if (mData.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.viewNoData).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.viewNoData).visibility = View.VISIBLE
        }
    }

    override fun addListener() {
        if (mListenerAdded) return
        mListenerAdded = true

        mViewFilter!!.setOnClickListener {
            val intent = Intent(context, FilterPackageActivity::class.java)
            intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
            intent.putExtra(Constants.EXTRA_FROM_HSMT, true)
            // Request code 2000 marks the filter screen's result in onActivityResult.
            startActivityForResult(intent, 2000)
        }

        mAdapter!!.setItemListener(object : PackageProfileAdapter.IOnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                startActivity(Intent(context, DetailsPackageActivity::class.java))
            }
        })
        mBtnChooseHSMT!!.setOnClickListener(this)

        mSwipeRefreshLayout?.setOnRefreshListener {

            // The pull spinner stops at once; loadDataFilter shows its own loading indicator
            // instead.
            mSwipeRefreshLayout?.isRefreshing = false

            // When hosted in DetailsPackageActivity, the package detail is refreshed along with
            // the list.
            if (activity != null && activity is DetailsPackageActivity) {
                mPackageObj?.let { (activity as DetailsPackageActivity).getDetailPackage() }
            }

            mPageIndex = 0
            loadDataFilter()
        }

        // Pagination
        mRcDetailsProfile?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (dy > 0) {
                    hideKeyBoard()

                    visibleItemCount = mLinearLayoutManager!!.childCount
                    totalItemCount = mLinearLayoutManager!!.itemCount
                    pastVisibleItems = mLinearLayoutManager!!.findFirstVisibleItemPosition()

                    // Fires when the last item comes into view. For example, with 4 visible
                    // children, the first visible at position 6 and 10 items, 4 + 6 >= 10 triggers
                    // a load. A null mTaskDocument means the first load has not started, and a
                    // running task blocks a duplicate request.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount && mTaskDocument != null) {
                        if (mTaskDocument?.status != AsyncTask.Status.RUNNING) {
                            if (isLoadMore) {
                                showLoading(true)
                                mPageIndex += 1
                                loadDataFilter()
                            }
                        }
                    }
                }
            }
        })

        mEdtSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An emptied field, including one cleared by the clear icon, reloads page 0
                // without a search term. Typed text only shows the clear icon, and the search
                // itself runs on the keyboard's search action.
                if (s.toString().isEmpty()) {
                    mPageIndex = 0
                    loadDataFilter()
                    hideKeyBoard()
                    view!!.findViewById<ImageView>(R.id.mImvClearSearch).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.mImvClearSearch).visibility = View.VISIBLE
                }

            }
        })

        mEdtSearch!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard()
                    mPageIndex = 0
                    loadDataFilter()
                    return true
                }

                return false
            }

        })

        view!!.findViewById<ImageView>(R.id.mImvClearSearch).setOnClickListener {
            mEdtSearch?.setText("")
        }
        // Asks for confirmation first; the SubmitHSMTTask result is handled in
        // onConnectionSuccess.
        view!!.findViewById<CustomFontButton>(R.id.mSubmitHSMT).setOnClickListener {
            (activity as BaseActivity).showAlertWithAction(getString(R.string.msg_confirm_moved_on_status_HSMT), R.string.txt_ok,
                    R.string.txt_cancel, DialogInterface.OnClickListener { _, _ ->
                showLoading(true)
                SubmitHSMTTask(context, mPackageObj!!.bidOpportunityId, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            })
        }
    }

    /**
     * Sends the current type list and the selected position so the picker screen can show them;
     * request code 1000 marks its result.
     */
    override fun onClick(v: View?) {
        when {
            v!!.id == R.id.btn_choose_hsmt -> {
                val intent = Intent(context, ListRecordsActivity::class.java)
                intent.putExtra(Constants.EXTRA_PACKAGE_ID, mPackageObj?.bidOpportunityId)
                intent.putExtra(Constants.EXTRA_LIST_DATA, mDataRecords)
                mFilterItem.position = position
                intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
                intent.putExtra(Constants.EXTRA_PROFILE_HSMT, true)
                startActivityForResult(intent, 1000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                // The returned position must be a valid index into mDataRecords, since it is used
                // directly below.
                mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem

                position = mFilterItem.position

                // The chosen type id goes into both mFilterItem and the field, so loadData and
                // loadDataFilter send the same type.
                mFilterItem.bidDocumentMajorTypeId = mDataRecords[mFilterItem.position].id!!
                bidDocumentMajorTypeId = mDataRecords[mFilterItem.position].id!!

                mTitleHSMT!!.text = StringUtils.setText(mDataRecords[mFilterItem.position].text)

                mPageIndex = 0
                loadDataFilter()
            }

            if (requestCode == 2000) {
                // The filter screen replaces mFilterItem. The stored opportunity and type ids stay
                // as they were, so the current type still applies.
                mFilterItem = data!!.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem

                mPageIndex = 0
                loadDataFilter()
            }
        }
    }

    /**
     * Used for the first list load after the types arrive. It sends page, search term and ids from
     * mFilterItem, but none of the status, employee or date filters.
     */
    fun loadData() {
        try {
            val input = PackageInput()
            input.page = mPageIndex
            input.pageSize = 10
            input.searchTerm = mEdtSearch!!.text.toString()
            input.bidOpportunityId = mFilterItem.bidOpportunityId
            input.bidDocumentMajorTypeId = mFilterItem.bidDocumentMajorTypeId

            mTaskDocument = GetListDocumentTask(context, input, this)
            mTaskDocument?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Each optional filter is added only when set: a non-empty status, an employee id above 0, or
     * a non-zero date. A createdDate of 0L, for example, sends no date filter.
     */
    fun loadDataFilter() {
        showLoading(true)
        val input = PackageInput()
        input.page = mPageIndex
        input.pageSize = 10
        input.searchTerm = mEdtSearch!!.text.toString()
        if (mFilterItem.status.isNotEmpty()) {
            input.status = mFilterItem.status
        }

        input.bidOpportunityId = bidOpportunityId
        input.bidDocumentMajorTypeId = bidDocumentMajorTypeId

        if (mFilterItem.uploadedEmployeeId > 0) {
            input.uploadedEmployeeId = mFilterItem.uploadedEmployeeId
        }

        if (mFilterItem.createdDate != 0L) {
            input.createdDate = mFilterItem.createdDate
        }

        if (mFilterItem.receivedDate != 0L) {
            input.receivedDate = mFilterItem.receivedDate
        }

        // Replacing mTaskDocument makes any earlier list task's late result be ignored, because
        // onConnectionSuccess matches the current task by identity.
        mTaskDocument = GetListDocumentTask(context, input, this)
        mTaskDocument?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // The status-filter icon shows whenever checkStatusFilterHSMT on the built input returns
        // true.
        if (input.checkStatusFilterHSMT()) {
            view!!.findViewById<ImageView>(R.id.mImvStatusFilter).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.mImvStatusFilter).visibility = View.GONE
        }

    }

    private fun getDetailPackage() {
        // Reloads the package after a successful submit so that updateView can reflect the new
        // status.
        GetPackageDetailTask(context, mPackageObj?.bidOpportunityId.toString(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        // On success the first type becomes the default, with position 0, and the first page
        // loads. An empty or failed result hides loading and shows an alert, and no list request
        // is made.
        if (task is GetBillDocumentMajorTypeTask) {
            val output = data as GetMajorTypesOutput
            mDataRecords.clear()
            if (output.success && output.result != null && output.result.size > 0) {
                mDataRecords.addAll(output.result)
                mFilterItem.bidDocumentMajorTypeId = mDataRecords[0].id!!
                bidDocumentMajorTypeId = mDataRecords[0].id!!
                mFilterItem.position = 0
                mTitleHSMT!!.text = StringUtils.setText(mDataRecords[0].text)
                loadData()

            } else {
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }

        // The identity check drops responses from list tasks that were replaced by a newer
        // request.
        if (task is GetListDocumentTask && task === mTaskDocument) {
            showLoading(false)
            val output = data as GetBidDocumentListOutput
            if (output.success && output.result != null) {
                isLoadMore = output.result.hasNextPage

                // Page 0 replaces the list, and later pages append to it.
                if (mPageIndex == 0) {
                    mData.clear()
                }

                mData.addAll(output.result.items)

                // The adapter normally exists from initComponents; this branch only rebuilds it if
                // it is null.
                if (mAdapter == null) {
                    // Create adapter
                    mAdapter = PackageProfileAdapter(context, mData)
                    mRcDetailsProfile?.adapter = mAdapter
                } else {
                    mAdapter?.notifyDataSetChanged()
                }

                updateViewNoData()

                // Add listener
                addListener()

            } else {
                // Undoes the page increment made before a next-page request, so the next scroll
                // asks for the same page again.
                if (mPageIndex > 0) mPageIndex -= 1
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }

        if (task is SubmitHSMTTask) {
            showLoading(false)
            // A successful submit fetches the package detail again; a failed one shows a message
            // and changes nothing.
            if ((data as BaseOutput).success) {
                getDetailPackage()
            } else showAlert(getString(R.string.msg_have_not_HSMT))
        }

        if (task is GetPackageDetailTask) {
            showLoading(false)
            // Sets the static PackageManageFragment.isReload flag, then hands the refreshed
            // package to the host activity and reapplies the status views.
            PackageManageFragment.isReload = true
            val output = data as PackageDetailOutput
            if (output.success && output.packageObj != null) {
                mPackageObj = output.packageObj
                if (activity is DetailsPackageActivity && mPackageObj != null) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }
                updateView()
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // Like the failed-success branch, the page is rolled back only for the current list task.
        // Any error still clears loading and shows the exception's text.
        if (task is GetListDocumentTask && task === mTaskDocument && mPageIndex > 0) {
            mPageIndex -= 1
        }
        showLoading(false)
        showAlert(exception.toString())
    }

    override fun initLayout(): Int {
        return R.layout.fragment_package_profile
    }

    companion object {
        /**
         * Takes no arguments, because the fragment reads its package from the host activity or
         * that activity's intent.
         */
        fun newInstance(): PackageProfileFragment {
            return PackageProfileFragment()
        }
    }
}
