/*
 * Shows a paged list of interview invitations for one bid opportunity, lets the user filter it,
 * and sends interview notifications for the selected items. initComponents finds the package
 * object and starts the first load. Each list result fills or refreshes the adapter and then
 * requests the package detail, whose result updates the status label and the notify button. The
 * refresh, filter and notify paths share mPageIndex, mFilterItem and listIdInterView. All three
 * background tasks report back to this fragment as ApiListener, and onConnectionSuccess branches
 * on the task type.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.FilterInterviewActivity
import com.welvano.hbctender.adapters.InterviewAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetBidInterviewInvitationOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.Interview
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.ConfirmSendNotificationDeployTask
import com.welvano.hbctender.tasks.GetBidInterviewInvitationTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission

import kotlinx.android.synthetic.main.fragment_interview_negotiation.*

class InterviewNegotiationFragment : BaseFragment(), ApiListener<Any> {
    companion object {
        private const val REQUEST_CODE_FILTER = 10000

        /**
         * Lives in the companion, so one value is shared by every instance; updateViewStatus sets
         * it to true only when the stage key matches "DaNhanLoiMoi".
         */
        var isClickItem: Boolean = false
        fun newInstance() = InterviewNegotiationFragment()
    }

    private var baseActivity: BaseActivity? = null
    private var mAdapter: InterviewAdapter? = null
    // A value of 0 makes the next list result replace mDataInterview instead of appending to it.
    private var mPageIndex: Int = 0
    private var mTaskGetBidInterview: GetBidInterviewInvitationTask? = null
    private var isLoadMore: Boolean = false
    private var mDataInterview: ArrayList<Interview> = arrayListOf()
    var mPackageObj: PackageObj? = null
    private var mFilterItem: FilterItem = FilterItem()
    // A copy of the id taken at start-up, used by the filter path; loadData reads it from
    // mPackageObj instead, and that object can be replaced by the package-detail result.
    private var bidOpportunityId: Int = 0
    // Replaced as a whole by each adapter callback; while it is empty, the notify button only
    // shows a toast.
    var listIdInterView: ArrayList<Int> = arrayListOf()

    override fun initLayout(): Int = R.layout.fragment_interview_negotiation
    override fun initComponents() {
        tvTitlePage.isSelected = true
        // The cast throws if the host activity is not a BaseActivity.
        baseActivity = mContext as BaseActivity

        // The package comes from DetailsPackageActivity when that is the host, otherwise from the
        // intent extra; a null result fails at the !! on the next lines.
        if (mContext is DetailsPackageActivity)
            mPackageObj = (mContext as DetailsPackageActivity).packageData
        else
            mPackageObj = getActivity()!!.getIntent().getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        mRcInterViewReport.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mFilterItem.bidOpportunityId = mPackageObj!!.bidOpportunityId
        bidOpportunityId = mPackageObj!!.bidOpportunityId
        // The first load sends only the status filter, not the approved date or interview times.
        loadData()

    }

    private fun updateViewStatus() {
        val view = mTvCheckStatusIntetview
        val mPackageObj = mPackageObj
//         set status intetview
        view?.text = mPackageObj?.stageStatus?.value
        val stageStatus = mPackageObj?.stageStatus?.key
        // A null stage key compares as not equal, so the button is hidden and isClickItem is
        // cleared.
        if (stageStatus.equals("DaNhanLoiMoi", true)) {
            mBtnNotificationInterview.visibility = View.VISIBLE
            // The button stays visible but is disabled when the user lacks this permission.
            mBtnNotificationInterview.isEnabled = PackagePermission.checkPermissions("HSDT", "QuanLyPhongVanThuongThao", "ThongBaoPV")
            isClickItem = true
        } else {
            mBtnNotificationInterview.visibility = View.GONE
            isClickItem = false

        }
    }

    private fun loadData() {
        showLoading(true)

        val input = PackageInput()
        input.page = mPageIndex
        // A fixed page size of 10 is sent on every request.
        input.pageSize = 10
        input.bidOpportunityId = mPackageObj?.bidOpportunityId

        input.status = mFilterItem.status
        mTaskGetBidInterview = GetBidInterviewInvitationTask(context, input, this)
        mTaskGetBidInterview?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun loadDataFilter() {
        showLoading(true)
        val input = PackageInput()
        input.page = mPageIndex
        input.pageSize = 10
        input.bidOpportunityId = bidOpportunityId

        input.status = mFilterItem.status
        input.approvedDate = mFilterItem.approvedDate
        input.interviewTimes = mFilterItem.interviewTimes
        mTaskGetBidInterview = GetBidInterviewInvitationTask(context, input, this)
        mTaskGetBidInterview?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // Shows or hides the filter indicator in the host activity; if that view is not in the
        // activity's layout, nothing changes.
        if (input.checkStatusFilterInterview()) {
            val viewFilter = (context as BaseActivity).findViewById(R.id.mImvStatusFilterMain) as ImageView?
            if (viewFilter != null) {
                viewFilter.visibility = View.VISIBLE

            }
        } else {
            val viewFilter = (context as BaseActivity).findViewById(R.id.mImvStatusFilterMain) as ImageView?
            if (viewFilter != null) {
                viewFilter.visibility = View.GONE

            }
        }
    }

    private fun updataViewNoData() {
        if (mDataInterview.size > 0)
            viewNoDataInterview.visibility = View.GONE
        else {
            viewNoDataInterview.visibility = View.VISIBLE

        }
        // Every list load is followed by a package-detail fetch, so the status label and notify
        // button refresh after the list.
        getDetailPackage()

    }

    override fun addListener() {
        mSwipeRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // The swipe spinner is cleared at once, and showLoading covers the wait; the cast
            // throws unless the parent fragment is a BiddingFragment.
            mSwipeRefresh.isRefreshing = false
            (this.parentFragment as BiddingFragment).reloadTabStatus()
            mPageIndex = 0
            loadDataFilter()
        })

        (context as BaseActivity).showNavRight2(R.drawable.ic_filter_white, View.OnClickListener {
            val intent = Intent(mContext, FilterInterviewActivity::class.java)
           mFilterItem.bidOpportunityId = bidOpportunityId
            intent.putExtra(Constants.EXTRA_FILTER_INTERVIEW, mFilterItem)
            intent.putExtra(Constants.EXTRA_BID_ID_INTERVIEW,mFilterItem.bidOpportunityId)
            startActivityForResult(intent, REQUEST_CODE_FILTER)
        })
        // The adapter is null until the first list result arrives, which is why
        // onConnectionSuccess calls addListener again after creating it.
        if (mAdapter != null) {
            mAdapter?.setItemListener(object : InterviewAdapter.IOnItemClickListener {
                override fun onItemClick(list: java.util.ArrayList<Int>) {
                    listIdInterView.clear()
                    listIdInterView.addAll(list)
                }
            })
        }
        mBtnNotificationInterview.setOnClickListener {
            if (listIdInterView.size != 0) {
                val msg = getString(R.string.txt_confirm_xacnhanthongbaopv)
                showAlertWithAction(msg,
                    R.string.txt_ok,
                    R.string.txt_cancel,
                    DialogInterface.OnClickListener { dialog, _ ->
                        showLoading(true)
                        // Sends the selected ids with the bid id; the outcome is handled in the
                        // ConfirmSendNotificationDeployTask branch of onConnectionSuccess.
                        ConfirmSendNotificationDeployTask( mContext!!, this.mPackageObj?.bidOpportunityId, true, listIdInterView, this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR)
                        dialog!!.dismiss()
                    })
            } else {
                val mes = getString(R.string.txt_plz_choose_interview)
                this?.toast(mes)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (context as BaseActivity).hideNavRight2()
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER) {
            mFilterItem =
                data?.getSerializableExtra(Constants.EXTRA_FILTER_INTERVIEW) as FilterItem
            // Resetting the page makes the filtered result replace the current list.
            mPageIndex = 0
            loadDataFilter()
        }
    }


    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // The view has already been destroyed, so the loading indicator is cleared and no UI is
        // touched; a detail result still flags the manage screen for reload.
        if (view == null) {
            showLoading(false)
            if (task is GetPackageDetailTask) PackageManageFragment.isReload = true
            return
        }
        if (task is GetBidInterviewInvitationTask) {
            showLoading(false)
            val output = data as GetBidInterviewInvitationOutput
            if (output.result != null) {
                isLoadMore = output.result.hasNextPage
                // For example, a page-0 result with 10 items leaves exactly those 10; a result for
                // any other page is appended.
                if (mPageIndex == 0) {
                    mDataInterview.clear()
                }
                mDataInterview.addAll(output.result.items)
                val mAdapter1 = mAdapter
                if (mAdapter1 == null) {
                    // The adapter wraps mDataInterview itself, so later clear and addAll calls
                    // followed by notifyDataSetChanged show the new rows.
                    mAdapter = InterviewAdapter(context, mDataInterview)
                    mRcInterViewReport.adapter = mAdapter
                } else mAdapter1.notifyDataSetChanged()

                updataViewNoData()

                // Registers listeners again so the item listener now attaches to the adapter; the
                // refresh and click listeners are replaced rather than stacked.
                addListener()
            }

        }
        else if (task is GetPackageDetailTask) {
            showLoading(false)
            // The reload flag is set whether or not the request succeeded.
            PackageManageFragment.isReload = true

            val output = data as PackageDetailOutput
            if (output.success) {
                if (output.packageObj != null) {
                    mPackageObj = output.packageObj
                    // Pushes the new object back to the host so its copy matches this fragment's.
                    if (getActivity() != null && getActivity() is DetailsPackageActivity)
                        (getActivity() as DetailsPackageActivity).resetPackageObj(mPackageObj!!)

                    updateViewStatus()
                }

            }


        }
        else if (task is ConfirmSendNotificationDeployTask) {
            // On success the list reloads with the current filter, and the loading indicator stays
            // on until that result arrives.
            val output = data as BaseOutput
            if (output.success) {

                // Reloads with the current filter, and keeps the current mPageIndex.
                loadDataFilter()

            } else {
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }


    }

    private fun getDetailPackage() {
        // The bid id is sent to the detail task as a string.
        GetPackageDetailTask( mContext!!, mPackageObj?.bidOpportunityId.toString(), this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR)

    }


    // Any task failure hides the loading indicator and shows the exception text in an alert.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        showLoading(false)
        showAlert(exception.toString())
    }

}
