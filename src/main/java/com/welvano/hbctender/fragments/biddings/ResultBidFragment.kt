/*
 * Shows the bidding-result stage of one package. Depending on the package's stage status key, it
 * shows a waiting view, a final-result view, or a searchable, filterable list of signed-contract
 * documents. The package comes from a DetailsPackageActivity host or from the activity intent.
 * initComponents draws the status and registers a receiver that refetches package detail when the
 * status changes. The fragment is the ApiListener for both list and detail tasks, and
 * onConnectionSuccess tells them apart by type. A detail response replaces the package, updates
 * the host and reruns initComponents, while mPageIndex decides whether a list response replaces or
 * extends the rows.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.FilterBiddingResultActivity
import com.welvano.hbctender.activities.ListReasonBiddingActivity
import com.welvano.hbctender.adapters.SignedContractAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.BidDocument
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetListSignedContractTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontEditText
import com.welvano.hbctender.views.CustomFontTextView

class ResultBidFragment : BaseFragment(), ApiListener<Any> {

    /**
     * The package being shown. It is set in initComponents and replaced by each successful detail
     * fetch; later code reads it with !!, so initComponents must run before any load.
     */
    private var mPackageObj: PackageObj? = null

    /**
     * Rows collected across responses. They are cleared only when a list response arrives while
     * mPageIndex is 0.
     */
    private var mData = ArrayList<BidDocument>()
    /**
     * The current filter, sent whole to the filter screen and replaced whole by its result.
     * loadData reads only its bidOpportunityId, while loadDataFilter also sends its date, employee
     * and interview fields.
     */
    private var mFilterItem = FilterItem()
    private var mTask: GetListSignedContractTask? = null
    private var mAdapter: SignedContractAdapter? = null
    /**
     * The page sent with each request. Every assignment in this class sets it to 0, so each list
     * response replaces the rows rather than appending.
     */
    private var mPageIndex = 0
    /**
     * The package id kept apart from mFilterItem, so it can be put back after a filter result
     * replaces that object.
     */
    private var bidOpportunityId = 0
    /**
     * Keeps brcReloadData from being registered twice, since initComponents runs again after each
     * detail refresh. onDestroyView resets it so the next view registers again.
     */
    private var mReceiverRegistered = false
    /**
     * Kept so addListener, which runs after every list load, can remove the earlier watcher before
     * adding a new one. Without this, one text change would fire several stacked watchers.
     */
    private var mSearchWatcher: TextWatcher? = null

    companion object {
        /**
         * Request code for the filter screen, and the only one onActivityResult acts on.
         */
        private const val REQUEST_CODE_FILTER = 10000
        fun newInstance(): ResultBidFragment {
            return ResultBidFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_result_bid
    }

    /**
     * Needs an existing view and a non-null package. The cast on the intent extra throws if
     * EXTRA_PACKAGE is missing or of another type.
     */
    override fun initComponents() {
        if (mContext is DetailsPackageActivity) {
            mPackageObj = (mContext as DetailsPackageActivity).packageData
        } else {
            mPackageObj = requireActivity().intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        }
        showStatusPackage(mPackageObj)
        if (!mReceiverRegistered) {
            requireContext().registerReceiver(brcReloadData, IntentFilter(Constants.ACTION_CHANGE_STATUS_PACKAGE))
            mReceiverRegistered = true
        }
        // loadData takes the package id from the filter, so it must be set before any load.
        mFilterItem.bidOpportunityId = mPackageObj!!.bidOpportunityId
        val recycleView: RecyclerView = requireView().findViewById(R.id.listData)
        recycleView.layoutManager = LinearLayoutManager(requireContext(), OrientationHelper.VERTICAL, false)
        bidOpportunityId = mPackageObj!!.bidOpportunityId
        // Draws again once the ids are set. When the status falls to the list branch, this call
        // starts another loadData.
        showStatusPackage(mPackageObj)

    }

    /**
     * Unregistering here pairs with the guarded registration in initComponents; clearing the flag
     * lets a recreated view register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireContext().unregisterReceiver(brcReloadData)
        mReceiverRegistered = false
    }


    /**
     * On each status-change broadcast, refetches the package. The response reaches initComponents
     * through onConnectionSuccess and redraws the screen.
     */
    private val brcReloadData = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent?.action == Constants.ACTION_CHANGE_STATUS_PACKAGE) {
               getDetailPackage()
            }
        }
    }

    /**
     * Builds a plain request: page, package id and search text only, with the filter's other
     * fields left out. If the search view were missing, the safe call followed by toString would
     * send the text "null".
     */
    fun loadData() {
        val input = PackageInput()
        input.page = mPageIndex
        input.bidOpportunityId = mFilterItem.bidOpportunityId
        input.searchTerm = requireView().findViewById<CustomFontEditText>(R.id.edt_search)?.text.toString()
        showLoading(true)
        mTask = GetListSignedContractTask(requireContext(), this, input)
        mTask!!.execute()
    }

    /**
     * Runs on the thread-pool executor, so it does not wait behind list tasks started with
     * execute(), which AsyncTask runs one at a time.
     */
    fun getDetailPackage() {
        showLoading(true)
        GetPackageDetailTask(requireContext(), mPackageObj?.bidOpportunityId.toString(), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Same request as loadData plus the filter's four fields, taking the id from bidOpportunityId.
     * It does not show the loading indicator, though onConnectionSuccess still hides it.
     */
    private fun loadDataFilter() {
        val input = PackageInput()
        input.page = mPageIndex
        input.bidOpportunityId = bidOpportunityId
        input.searchTerm = requireView().findViewById<CustomFontEditText>(R.id.edt_search)?.text.toString()
        input.uploadDate = mFilterItem.uploadDate
        input.uploadedByEmployeeId = mFilterItem.uploadedByEmployeeId
        input.contractDate = mFilterItem.contractDate
        input.interviewTimes = mFilterItem.interviewTimes

        mTask = GetListSignedContractTask(requireContext(), this, input)
        mTask!!.execute()
    }

    /**
     * The filter screen must return EXTRA_CLEAR_HDKK and, when not clearing, a FilterItem under
     * EXTRA_FILTER_HDKK; otherwise the !! or the cast throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_FILTER -> {
                    val isClear = data!!.getBooleanExtra(Constants.EXTRA_CLEAR_HDKK, false)
                    if (isClear) {
                        // Clearing reloads with the current search but leaves mFilterItem as it
                        // was, so a later loadDataFilter still sends the earlier filter fields.
                        loadData()
                    } else {
                        // This replaces the whole filter; a cleared one comes back without the
                        // bidOpportunityId that loadData reads, so it is set again.
                        mFilterItem = data.getSerializableExtra(Constants.EXTRA_FILTER_HDKK) as FilterItem
                        mFilterItem.bidOpportunityId = bidOpportunityId
                        mPageIndex = 0
                        loadDataFilter()
                    }
                }
            }
        }
    }

    /**
     * Wires every control. It runs again after each successful list load: click listeners are
     * simply replaced, and the text watcher is swapped explicitly.
     */
    override fun addListener() {
        requireView().findViewById<CustomFontButton>(R.id.btnWinBid)
                .setOnClickListener(View.OnClickListener {
                    // The three result buttons open the same reason screen and differ only in the
                    // TYPE extra.
                    val i = Intent(requireContext(), ListReasonBiddingActivity::class.java)
                    i.putExtra(Constants.EXTRA_PACKAGE, mPackageObj)
                    i.putExtra("TYPE", Constants.TypeResultBid.WIN)
                    startActivityForResult(i, 1001)
                })
        requireView().findViewById<CustomFontButton>(R.id.btnCancelBid)
                .setOnClickListener(View.OnClickListener {
                    val i = Intent(requireContext(), ListReasonBiddingActivity::class.java)
                    i.putExtra(Constants.EXTRA_PACKAGE, mPackageObj)
                    i.putExtra("TYPE", Constants.TypeResultBid.CANCEL)
                    startActivityForResult(i, 1001)
                })
        requireView().findViewById<CustomFontButton>(R.id.btnLostBid)
                .setOnClickListener(View.OnClickListener {
                    val i = Intent(requireContext(), ListReasonBiddingActivity::class.java)
                    i.putExtra(Constants.EXTRA_PACKAGE, mPackageObj)
                    i.putExtra("TYPE", Constants.TypeResultBid.LOST)

                    startActivityForResult(i, 1001)
                })
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                    // Stops the pull-to-refresh spinner at once, then resets to page 0 and starts
                    // both a plain and a filtered load. Each response clears the rows at page 0,
                    // so whichever arrives last is what stays on screen.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    mPageIndex = 0
                    loadData()
                    loadDataFilter()
                })

        requireView().findViewById<ImageView>(R.id.view_filter).setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, FilterBiddingResultActivity::class.java)
            intent.putExtra(Constants.EXTRA_FILTER_HDKK, mFilterItem)
            startActivityForResult(intent, REQUEST_CODE_FILTER)
        })

        mSearchWatcher?.let { requireView().findViewById<CustomFontEditText>(R.id.edt_search).removeTextChangedListener(it) }
        val searchWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty text, from typing or from the clear button, resets to page 0, reloads with the
            // filter and hides the clear icon. Non-empty text only shows the icon; the search
            // itself waits for the keyboard action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isEmpty()) {
                    mPageIndex = 0
                    loadDataFilter()
                    hideKeyBoard()
                    requireView().findViewById<ImageView>(R.id.mImvClearSearch).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.mImvClearSearch).visibility = View.VISIBLE
                }
            }
        }
        mSearchWatcher = searchWatcher
        requireView().findViewById<CustomFontEditText>(R.id.edt_search).addTextChangedListener(searchWatcher)
        requireView().findViewById<CustomFontEditText>(R.id.edt_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, action: Int, event: KeyEvent?): Boolean {
                // The search key loads with the current text and filter but leaves mPageIndex
                // unchanged.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard()
                    loadDataFilter()
                    return true
                }
                return false
            }
        })
        // Setting empty text fires the watcher above, which reloads the list.
        requireView().findViewById<ImageView>(R.id.mImvClearSearch).setOnClickListener(View.OnClickListener { requireView().findViewById<CustomFontEditText>(R.id.edt_search)?.setText("") })
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    /**
     * List responses at page 0 clear the rows, append the items, install a new adapter, toggle the
     * empty view and rewire listeners. A detail response replaces the package, syncs the host and
     * reruns initComponents, which can start another list load.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        if (task is GetListSignedContractTask) {
            val output = data as GetBidDocumentListOutput
            if (output.success) {
                if (output.result != null) {
                    if (mPageIndex == 0) {
                        mData.clear()
                    }
                    // For example, a page-0 response with 5 items leaves exactly 5 rows; an items
                    // value of null with a non-null result throws here.
                    mData.addAll(output.result!!.items!!)
                    mAdapter = SignedContractAdapter(requireContext(), mData)
                    requireView().findViewById<RecyclerView>(R.id.listData)?.adapter = mAdapter
                    updateViewNoData()
                    addListener()
                } else requireContext().resources.run {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            } else {
                requireContext().resources.run {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
        } else if (task is GetPackageDetailTask) {
            val output = data as PackageDetailOutput
            if (output.success) {
                if (output.packageObj != null) {
                    this.mPackageObj = output.packageObj
                    // Only a DetailsPackageActivity host keeps its own copy of the package; other
                    // hosts read it from the intent.
                    if (activity != null && activity is DetailsPackageActivity) {
                        if (mPackageObj != null) {
                            (requireActivity() as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                        }
                    }
                    // Redraws for the new status. The flag keeps the receiver from being
                    // registered a second time.
                    initComponents()
                }
            }
        }
    }

    /**
     * Any failure from either task shows the same alert and hides the loading indicator.
     */
    override fun onConnectionError(task: BaseTask<*>?, e: Exception?) {
        showLoading(false)
        showAlert(getString(R.string.err_unexpected_exception))
    }

    /**
     * The empty view shows exactly when no rows are held, for example after a page-0 response with
     * zero items.
     */
    private fun updateViewNoData() {
        if (mData.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.viewNoData).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.viewNoData).visibility = View.VISIBLE
        }
    }

    /**
     * Picks one of three layouts by stage key. "ChoKetQuaDuThau" gives the waiting view;
     * "TratThau", "HuyThau" or "TrungThau" gives the result view; any other key, including a null
     * package or status, gives the list and starts loadData. The parameter shadows the field.
     */
    private fun showStatusPackage(mPackageObj: PackageObj?) {

        if (mPackageObj?.stageStatus?.key == "ChoKetQuaDuThau") {
            requireView().findViewById<CustomFontTextView>(R.id.tvStatusKQDT).setText(getString(R.string.txt_wait_KQDT))
            requireView().findViewById<RelativeLayout>(R.id.viewWaitingKQDT).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.viewListData).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvNameDocument).text = ""
        } else {
            // Hides both views first, so each branch below shows only what it needs.
            requireView().findViewById<LinearLayout>(R.id.viewListData).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.viewWaitingKQDT).visibility = View.GONE
            // A final result (lost, cancelled or won) shows the result view instead of the contract list
            if (mPackageObj?.stageStatus?.key == "TratThau" || mPackageObj?.stageStatus?.key == "HuyThau" || mPackageObj?.stageStatus?.key == "TrungThau") {
                requireView().findViewById<RelativeLayout>(R.id.viewWaitingKQDT).visibility = View.VISIBLE
                // Shows the pipe symbol followed by the status value; a null value appears as
                // "null".
                requireView().findViewById<CustomFontTextView>(R.id.tvStatusKQDT).text = getString(R.string.txt_pipe_symbol) + mPackageObj!!.stageStatus?.value
                requireView().findViewById<CustomFontTextView>(R.id.tvNameDocument).text = getString(R.string.txt_KQDT)
                requireView().findViewById<LinearLayout>(R.id.viewAction).visibility = View.GONE
                requireView().findViewById<CustomFontTextView>(R.id.tvMsgConfirm).visibility = View.VISIBLE
                // The !! above lets later reads skip the safe call. The final else can only be
                // "HuyThau", since the outer condition allows just three keys.
                if (mPackageObj.stageStatus?.key == "TrungThau") {
                    requireView().findViewById<ImageView>(R.id.imvTenderResult).setImageResource(R.drawable.ic_trungthau)
                    requireView().findViewById<CustomFontTextView>(R.id.tvMsgConfirm).text = getString(R.string.txt_trung_thau)
                }else if( mPackageObj.stageStatus?.key == "TratThau"){
                    requireView().findViewById<ImageView>(R.id.imvTenderResult).setImageResource(R.drawable.ic_tratthau)
                    requireView().findViewById<CustomFontTextView>(R.id.tvMsgConfirm).text = getString(R.string.txt_trat_thau)
                }else {
                    requireView().findViewById<ImageView>(R.id.imvTenderResult).setImageResource(R.drawable.ic_huythau)
                    requireView().findViewById<CustomFontTextView>(R.id.tvMsgConfirm).text = getString(R.string.txt_bi_huy)
                }

            } else{
                requireView().findViewById<LinearLayout>(R.id.viewListData).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.viewSearch).visibility = View.VISIBLE
                requireView().findViewById<CustomFontTextView>(R.id.tvNameDocument).text = getString(R.string.txt_signed_contract)
                // isSignedContract changes only the status line; the list loads either way.
                if (mPackageObj?.isSignedContract == true) {
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusKQDT).setText(getString(R.string.txt_was_signed_contract))
                }else {
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusKQDT).setText(getString(R.string.txt_feedback_to_contract_room))
                }

                // Every time the list branch is drawn, a fresh load starts with the current page
                // and search text.
                loadData()
            }
        }

    }

}
