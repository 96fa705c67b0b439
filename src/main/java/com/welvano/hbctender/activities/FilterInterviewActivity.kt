/*
 * Shows a filter screen for interview invitations and returns the chosen filter to the caller. It
 * takes a FilterItem from the intent and fetches invitations for its bidOpportunityId to learn
 * which interview rounds exist. Once the fetch succeeds or fails, loadData builds three rows
 * (status, received date, round) for FilterPackageAdapter. Adapter callbacks write each selection
 * into mFilterItem, which Done hands back as an OK result.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.FilterPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetBidInterviewInvitationOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.Interview
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetBidInterviewInvitationTask
import com.welvano.hbctender.utils.Constants

import kotlinx.android.synthetic.main.activity_filter_interview.*

import java.util.ArrayList

class FilterInterviewActivity : BaseActivity(), ApiListener<Any>, View.OnClickListener {

    /**
     * Holds the current selections; it is replaced by the intent value at start and by an empty
     * FilterItem on Clear.
     */
    private var mFilterItem = FilterItem()
    /**
     * The adapter holds this same list, so clearing or adding rows followed by
     * notifyDataSetChanged refreshes the screen.
     */
    private var mListFilter: ArrayList<FilterItem> = ArrayList()
    private var mListStatus = ArrayList<KeyValue>()
    private var mListInterviewTimes = ArrayList<KeyValue>()

    private var mAdapterFilter: FilterPackageAdapter? = null
    /**
     * Once true, loadData skips re-adding the status options, so mListStatus keeps its four
     * entries after Clear instead of growing to eight.
     */
    private var isClear: Boolean = false
    private var isFromInterview: Boolean = false

    override fun initComponents() {
        // Gives the round spinner an "all" entry before the response arrives; onConnectionSuccess
        // clears the list and adds it again.
        mListInterviewTimes.add(KeyValue(getString(R.string.txt_all1), "0"))
        // The caller must pass a FilterItem under this key, because a missing extra makes the
        // non-null cast throw.
        mFilterItem = intent.getSerializableExtra(Constants.EXTRA_FILTER_INTERVIEW) as FilterItem
        isFromInterview = intent.getBooleanExtra(Constants.EXTRA_FROM_INTERVIEW, false)

        showLoading(true)
        // The loading indicator stays up until one of the connection callbacks hides it.
        GetBidInterviewInvitationTask(this, PackageInput(mFilterItem.bidOpportunityId, 0, 1000), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        mRcFilterInterview!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRcFilterInterview!!.isNestedScrollingEnabled = false
        // The list is empty here, and rows appear only when a connection callback runs loadData.
        mAdapterFilter = FilterPackageAdapter(this, mListFilter)
        mRcFilterInterview!!.adapter = mAdapterFilter
    }

    private fun loadData() {
        if (!isClear) {
            mListStatus.add(KeyValue(getString(R.string.txt_all1), ""))
            mListStatus.add(KeyValue("Đã phỏng vấn", "DaPhongVan"))
            mListStatus.add(KeyValue("Chưa phỏng vấn", "ChuaPhongVan"))
            mListStatus.add(KeyValue("Quá hạn phỏng vấn", "QuaHanPhongVan"))
        }

        // An empty status matches the "all" option, whose value is also "".
        if (mFilterItem.status.isNotEmpty()) {
            mListFilter.add(FilterItem(getString(R.string.tv_state), mFilterItem.status, VIEWTYPE.SPINNER, mListStatus, "status"))
        } else {
            mListFilter.add(FilterItem(getString(R.string.tv_state), "", VIEWTYPE.SPINNER, mListStatus, "status"))
        }

        if (mFilterItem.approvedDate != 0L) {
            mListFilter.add(FilterItem("Ngày nhận", mFilterItem.approvedDate.toString(),
                    VIEWTYPE.DATE_ONE, ArrayList(), "approvedDate"))
        } else {
            mListFilter.add(FilterItem("Ngày nhận", mFilterItem.approvedDate.toString(),
                    VIEWTYPE.DATE_ONE, ArrayList(), "approvedDate"))
        }

        // The round is passed as text, for example 2 becomes "2", which matches the round 2 entry,
        // and 0 matches the "all" entry.
        if (mFilterItem.interviewTimes.toString().isNotEmpty()) {
            mListFilter.add(FilterItem("Lần phỏng vấn", mFilterItem.interviewTimes.toString(), VIEWTYPE.SPINNER, mListInterviewTimes, "interviewTimes"))
        } else {
            mListFilter.add(FilterItem("Lần phỏng vấn", "", VIEWTYPE.SPINNER, mListInterviewTimes, "interviewTimes"))
        }

        // Listeners are attached again on every load, including after Clear.
        addListener()
        mAdapterFilter?.notifyDataSetChanged()
    }

    override fun initLayout(): Int = R.layout.activity_filter_interview

    override fun onClick(v: View?) {
        if (v == mBtnDone) {
            val intent = Intent()
            intent.putExtra(Constants.EXTRA_FILTER_INTERVIEW, mFilterItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (v == mImvNavLeft) {
            // Finishing without setResult leaves the caller with the default cancelled result, so
            // the incoming filter stays unchanged.
            finish()
        } else if (v == mTvClear) {
            // Rows are rebuilt from an empty FilterItem, but the round options from the response
            // are kept.
            isClear = true
            mListFilter.clear()
            mFilterItem = FilterItem()
            loadData()
            mAdapterFilter?.notifyDataSetChanged()
        }
    }

    override fun addListener() {
        mBtnDone!!.setOnClickListener(this)
        mImvNavLeft!!.setOnClickListener(this)
        mTvClear!!.setOnClickListener(this)

        mAdapterFilter?.setItemListener(object : FilterPackageAdapter.IOnItemClickListener {
            override fun onTouchSpinner(position: Int, item: Any) {

            }

            override fun onItemClick(view: View, position: Int) {

            }

            // Selections are routed by the row's key, and the item's value is parsed to the
            // field's type. A non-numeric date or round text throws NumberFormatException.
            override fun onClick(position: Int, item: Any) {
                if (mListFilter[position].key.equals("status")) {
                    val filterItem: FilterItem = item as FilterItem
                    mFilterItem.status = filterItem.value.toString()
                }

                if (mListFilter[position].key.equals("approvedDate")) {
                    val filterItem: FilterItem = item as FilterItem
                    mFilterItem.approvedDate = filterItem.value.toString().toLong()
                }

                if (mListFilter[position].key.equals("interviewTimes")) {
                    val filterItem: FilterItem = item as FilterItem
                    mFilterItem.interviewTimes = filterItem.value.toString().toInt()
                }
            }
        })
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        if (task is GetBidInterviewInvitationTask) {
            showLoading(false)
            val output: GetBidInterviewInvitationOutput = data as GetBidInterviewInvitationOutput
            // The list is cleared first so the "all" entry is not duplicated.
            mListInterviewTimes.clear()
            mListInterviewTimes.add(KeyValue(getString(R.string.txt_all1), "0"))

            // Distinct interview rounds, sorted ascending
            val arrInterviewTimes: ArrayList<Int> = ArrayList()
            // For items with rounds 2, 1, 2, the distinct list is [2, 1]. Sorting gives [1, 2], so
            // the entries become all/"0", "1"/"1" and "2"/"2".
            if (output.success && output.result != null) {
                val getResult: GetBidInterviewInvitationOutput.Data = output.result!!
                for (interviewInvitor: Interview in getResult.items) {
                    if (!arrInterviewTimes.contains(interviewInvitor.interviewTimes)) {
                        arrInterviewTimes.add(interviewInvitor.interviewTimes)
                    }
                }
                arrInterviewTimes.sort()
                for (interviewTimes: Int in arrInterviewTimes) {
                    mListInterviewTimes.add(KeyValue(interviewTimes.toString(), interviewTimes.toString()))
                }
            } else showAlert(getString(R.string.err_unexpected_exception))

            // This runs on failure too, so the rows still appear with only the "all" round.
            loadData()
        }
    }

    /**
     * The indicator is hidden for any task, but rows are built only for the invitation fetch.
     */
    override fun onConnectionError(task: BaseTask<*>?, ex: Exception?) {
        showLoading(false)
        showAlert(getString(R.string.err_unexpected_exception))
        if (task is GetBidInterviewInvitationTask) {
            loadData()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }
}
