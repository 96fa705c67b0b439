/*
 * Shows and drives a bid package's progress-assignment plan. GetPlanAssignmentTask loads the plan,
 * and its reply fills the header texts, a key-person list and a task tree adapter. updateView and
 * showStatusPackage then set which action buttons appear and which are enabled. They go by the
 * plan's draft, signature and sent flags, the package's stageStatus key and permission checks.
 * Most action buttons start a background task that replies to onConnectionSuccess; on success that
 * reply fetches the package detail again and reloads the plan, so the screen is rebuilt from
 * server data. The listeners, task replies and broadcast receiver all read and replace
 * mPackageObj, mPlanAssignment, mData and isValid.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.ListApprovedPackageActivity
import com.welvano.hbctender.adapters.DeployProgressAdapter
import com.welvano.hbctender.adapters.ListKeyPersonalAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetPlanAssignmentOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.PlanAssignment
import com.welvano.hbctender.models.TasksItem
import com.welvano.hbctender.models.TasksPlanAssignment
import com.welvano.hbctender.tasks.ApprovePCTDTask
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.ConfirmPCTDTask
import com.welvano.hbctender.tasks.ConfirmSendNotificationDeployTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.GetPlanAssignmentTask
import com.welvano.hbctender.tasks.SendPCTDTask
import com.welvano.hbctender.tasks.SignedByCreatorTask
import com.welvano.hbctender.tasks.UpdateStatusFinishPlanAssignmentTask
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontTextView

import java.io.Serializable
import java.util.ArrayList

/**
 * Implements ApiListener<Any>, so every task started here replies through onConnectionSuccess or
 * onConnectionError, and the reply is handled according to the task's class.
 */
class DeployProgressFragment: BaseFragment(), View.OnClickListener, ApiListener<Any> {
    /**
     * The same list object is handed to DeployProgressAdapter, so reloads clear and refill it in
     * place and then call notifyDataSetChanged. Assigning a new list would leave the adapter
     * showing the old rows.
     */
    private var mData = ArrayList<TasksPlanAssignment>()
    var mAdapter: DeployProgressAdapter? = null
    /**
     * Set in initComponents from the host DetailsPackageActivity or the intent extra, and replaced
     * by successful GetPackageDetailTask replies. Its bidOpportunityId keys every request, and its
     * stageStatus key drives showStatusPackage and several button rules.
     */
    var mPackageObj: PackageObj? = null
    /**
     * Holds the last non-null plan from a successful load. It stays null until then, and the
     * button handlers read its isDraftVersion with !!, so they expect a plan to have been loaded.
     */
    private var mPlanAssignment: PlanAssignment? = null
    /**
     * True means checkValid found a task missing its persons in charge or its dates. Each plan
     * reply resets it to false before checking again, and the confirm button only runs
     * ConfirmPCTDTask while it is false.
     */
    private var isValid = false

    /**
     * The finish-status update last started by the broadcast receiver; its reply reloads the plan.
     */
    private var mUpdateStatusFinishTask: UpdateStatusFinishPlanAssignmentTask? = null

    /**
     * The plan load stored last. Only this reference is cancelled in onDestroyView; the other
     * tasks here are not kept.
     */
    private var mTask: GetPlanAssignmentTask? = null

    companion object{
        /**
         * Takes no arguments; the package is read from the host activity or its intent when
         * components are initialised.
         */
        fun newInstance(): DeployProgressFragment {
            return DeployProgressFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_deploy_progress
    }

    override fun initComponents() {
        // Registered before the permission check, so the receiver is active even when viewing is
        // denied. onDestroy unregisters it, which keeps each registration paired with exactly one
        // removal.
        mContext!!.registerReceiver(mChangeStatusBroadcastReceiver, IntentFilter(Constants.BROADCAST_CHANGE_STATUS_FINISH))

        // Without the view permission, only the not-permitted message is shown. mPackageObj is not
        // set, no plan is loaded and mAdapter stays null, so addListener attaches no item
        // listener.
        if(!PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","XemBangPCTD")){
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
            view!!.findViewById<CustomFontTextView>(R.id.mTvNotPermission).visibility = View.VISIBLE
        }else {
            // The host activity's copy wins when there is one; otherwise the package must have
            // been put into the activity intent as a serializable EXTRA_PACKAGE.
            if (mContext is DetailsPackageActivity) {
                mPackageObj = (mContext as DetailsPackageActivity).packageData
            } else {
                mPackageObj = activity!!.intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
            }

            // ORs UNDERLINE_TEXT_FLAG into the existing paint flags, so the other flags on the
            // text are kept.
            view?.findViewById<CustomFontTextView>(R.id.mTvNextListPerson)?.paintFlags = view?.findViewById<CustomFontTextView>(R.id.mTvNextListPerson)?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
            // Shows the stage from the package object alone before the plan arrives; the plan
            // reply calls it again after filling the views.
            showStatusPackage(mPackageObj?.stageStatus)

            view!!.findViewById<RecyclerView>(R.id.mRcDataExpand)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            mAdapter = DeployProgressAdapter(mContext, mData, mPackageObj!!)
            view!!.findViewById<RecyclerView>(R.id.mRcDataExpand)?.adapter = mAdapter

            // Selected means the key-person section is expanded; the collapse click handler reads
            // this state to decide which way to toggle.
            view!!.findViewById<LinearLayout>(R.id.mViewCollapse)!!.isSelected = true

            /* Load Data */
            showLoading(true)
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this load run alongside other
            // AsyncTasks instead of queuing behind them on the serial default executor. The reply
            // arrives in onConnectionSuccess, which hides the loading indicator.
            mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this).apply {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in initComponents.
        mContext!!.unregisterReceiver(mChangeStatusBroadcastReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling with interruption keeps a running plan load from delivering into a destroyed
        // view. Other tasks are not cancelled, which is why onConnectionSuccess first checks
        // whether view is null.
        mTask?.let {
            if (it.status == AsyncTask.Status.RUNNING) {
                it.cancel(true)
            }
        }
    }

    override fun addListener() {
        view!!.findViewById<CustomFontTextView>(R.id.mTvNextListPerson).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Falls back to an empty list when the package or its approvalEmployees is null,
                // so the sheet always receives a list.
                val listPerson = ListReceiverPersonSheetFragment(mContext, mPackageObj, mPackageObj?.approvalEmployees?: emptyList())
                listPerson.show(childFragmentManager, listPerson.tag)
            }
        })

        mAdapter?.setItemListener(object : DeployProgressAdapter.IOnItemClickListener {
            override fun onItemClick(position: Int) {
                // Permission is checked again at tap time rather than relying on the check made
                // when the components were set up.
                if(PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","XemBangPCTD")){
                    // The package list is marked for reload before the detail screen opens, so
                    // changes made there show on return.
                    PackageManageFragment.isReload = true
                    val intent = Intent(mContext, ActivityDetailDeploy::class.java)
                    intent.putExtra(Constants.EXTRA_PACKAGE, mPackageObj as Serializable)
                    // position comes from the adapter, which was built over mData, so it indexes
                    // the same rows.
                    intent.putExtra(Constants.EXTRA_DATA_OBJ, mData[position] as Serializable)
                    startActivity(intent)
                }else{
                    toastWarningPermissionDenied()
                }
            }
        })

        view!!.findViewById<LinearLayout>(R.id.mViewCollapse)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles on the selected flag set in initComponents. Collapsing hides
                // mViewKeyPersonal and shows the expand label; expanding does the reverse.
                if (view!!.findViewById<LinearLayout>(R.id.mViewCollapse)!!.isSelected) {
                    view!!.findViewById<LinearLayout>(R.id.mViewKeyPersonal).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.mViewCollapse).isSelected = false
                    view!!.findViewById<CustomFontTextView>(R.id.mTvCollapse).text = getString(R.string.txt_expand)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.mViewKeyPersonal).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.mViewCollapse).isSelected = true
                    view!!.findViewById<CustomFontTextView>(R.id.mTvCollapse).text = getString(R.string.txt_collapse)
                }
            }
        })

        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is dismissed at once and the fragment's own loading indicator
                // is used instead. The parent must be a BiddingFragment for the cast to succeed.
                view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)!!.isRefreshing = false
                (parentFragment as BiddingFragment).reloadTabStatus()

                showLoading(true)
                // Package detail and plan run in parallel. The detail reply hides the loading
                // indicator, so it can disappear before the plan reply arrives. mTask is
                // overwritten without cancelling any earlier load.
                getDetailPackage()
                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                hideKeyBoard()
            }
        })

        view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While the plan is a draft, tapping only shows a toast with the flag's value and
                // nothing is signed. An existing preparer signature makes the tap do nothing.
                if (mPlanAssignment?.isDraftVersion!!) {
                    toast(mPlanAssignment?.isDraftVersion.toString())
                } else {
                    if (mPlanAssignment?.isSignedByPreparedPerson != null && mPlanAssignment?.isSignedByPreparedPerson!!) return

                    /* sign Documents */
                    showLoading(true)
                    SignedByCreatorTask(mContext!!, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }
            }
        })

        view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirrors the preparer button: a draft only shows a toast, an existing approval
                // signature ends the tap, and otherwise ApprovePCTDTask runs.
                if (mPlanAssignment?.isDraftVersion!!) {
                    toast(mPlanAssignment?.isDraftVersion.toString())
                } else {
                    if (mPlanAssignment?.isSignedByApprovalPerson != null && mPlanAssignment?.isSignedByApprovalPerson!!) return

                    /* approval Documents */
                    showLoading(true)
                    ApprovePCTDTask(mContext!!, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }
            }
        })

        view!!.findViewById<CustomFontButton>(R.id.mBtnXacNhanTD).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirmation is allowed only for a draft plan whose tasks all passed checkValid.
                // For example, a draft in which one task lacks a finish date has isValid true and
                // gets the warning.
                if (mPlanAssignment?.isDraftVersion!!  && !isValid) {
                    showLoading(true)
                    ConfirmPCTDTask(mContext!!, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                } else {
                    showAlert(getString(R.string.txt_warning_you_not_complete_assigned_progress_plz_check))
                }
            }
        })

        view!!.findViewById<CustomFontButton>(R.id.mBtnRequestApproveToTPDT).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Requesting approval needs a non-draft plan signed by the preparer. Past that,
                // the stage key must be DaXacNhanPhanCong, and a plan already sent for approval
                // makes the tap do nothing.
                if (mPlanAssignment?.isDraftVersion!! || mPlanAssignment?.isSignedByPreparedPerson == null
                    || !mPlanAssignment?.isSignedByPreparedPerson!!) {
                    showAlert(getString(R.string.txt_warning_table_assigned_progress_yet_sign_by_creator))
                } else {
                    if(mPackageObj?.stageStatus?.key=="DaXacNhanPhanCong"){
                        if(mPlanAssignment?.isDraftVersion!! || mPlanAssignment?.isSendTPDTApproval!!) return
                        val intent = Intent(getContext(), ListApprovedPackageActivity::class.java)
                        intent.putExtra(Constants.EXTRA_PACKAGE, mPackageObj as Serializable)
                        intent.putExtra(Constants.EXTRA_FROM_PCTD, true)
                        // The result comes back in onActivityResult under REQUEST_CODE_SEND_PCTD;
                        // EXTRA_FROM_PCTD tells the list screen where it was opened from.
                        startActivityForResult(intent, Constants.REQUEST_CODE_SEND_PCTD)
                    }else{
                        showAlert(getString(R.string.txt_warning_plz_confirm_assigned))
                    }
                }
            }
        })

        view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sending needs a non-draft plan that is signed by both the preparer and the
                // approver; a null signature flag counts as unsigned.
                if(mPlanAssignment?.isDraftVersion!! || mPlanAssignment?.isSignedByPreparedPerson == null
                    || !mPlanAssignment?.isSignedByPreparedPerson!!
                    || mPlanAssignment?.isSignedByApprovalPerson == null || !mPlanAssignment?.isSignedByApprovalPerson!!){

                    showAlert(getString(R.string.txt_warning_table_assigned_progress_yet_sign_by_creator_and_approved))
                } else {
                    /* send assigned progress */
                    showLoading(true)
                    SendPCTDTask(mContext!!, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }
            }
        })

        view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No precondition is checked here; showStatusPackage decides whether this button
                // is shown and enabled.
                showLoading(true)
                // Passes false and an empty list as the extra arguments of
                // ConfirmSendNotificationDeployTask.
                ConfirmSendNotificationDeployTask(mContext!!, mPackageObj!!.bidOpportunityId, false, arrayListOf(), this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with REQUEST_CODE_SEND_PCTD is handled, and a result Intent is required.
        // A missing EXTRA_SEND_SUCCESS reads as false and shows the error alert.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == Constants.REQUEST_CODE_SEND_PCTD){
                val isSuccess = data!!.getBooleanExtra(Constants.EXTRA_SEND_SUCCESS, false)
                if(isSuccess){
                    getDetailPackage()

                    showLoading(true)
                    mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }else{
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Replies can arrive after onDestroyView. Without a view, only the loading indicator is
        // hidden, and a package-detail reply still marks the package list for reload.
        if (view == null) {
            showLoading(false)
            if (task is GetPackageDetailTask) PackageManageFragment.isReload = true
            return
        }
        if(task is GetPlanAssignmentTask){
            val output = data as GetPlanAssignmentOutput
            if(output.success){
                // A successful reply with no result means no plan exists yet: the no-data layout
                // is shown and the project and receiver sections are hidden.
                if(output.result == null){
                    view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.viewDataDeploy).visibility = View.GONE
                    view!!.findViewById<CustomFontTextView>(R.id.mTvProjectInformation).visibility = View.GONE
                    view!!.findViewById<CustomFontTextView>(R.id.tvDocumentTitle).visibility = View.INVISIBLE
                    view!!.findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
                    showStatusPackage(mPackageObj?.stageStatus)
                } else {
                    // The notification button is hidden whenever a plan exists. showStatusPackage
                    // runs right after, so for the ThamGiaDuThau stage with a pending notice
                    // request it shows the button again.
                    view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).visibility = View.GONE

                    view!!.findViewById<LinearLayout>(R.id.viewDataDeploy).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.GONE

                    showStatusPackage(mPackageObj?.stageStatus)

                    view!!.findViewById<CustomFontTextView>(R.id.mTvProjectInformation).text = StringUtils.setText(output.result!!.projectInformation)
                    view!!.findViewById<CustomFontTextView>(R.id.mTvProjectInformation).visibility = View.VISIBLE
                    view!!.findViewById<CustomFontTextView>(R.id.tvDocumentTitle).visibility = View.VISIBLE
                    view!!.findViewById<CustomFontTextView>(R.id.mTvPreparedBy).text = String.format(getString(R.string.txt_prepared_by), StringUtils.setText(output.result!!.createdEmployee?.employeeName))
                    view!!.findViewById<CustomFontTextView>(R.id.mTvApprovedBy).text = String.format(getString(R.string.txt_approved_by), StringUtils.setText(output.result!!.approvedEmployee?.employeeName))
                    // createDate, approvedDate and queryDeadline are read with !!, so a plan reply
                    // is expected to carry all three.
                    view!!.findViewById<CustomFontTextView>(R.id.mTvPreparedDate).text = String.format(getString(R.string.txt_date_prepared_by), StringUtils.formatDob(output.result!!.createDate!!))
                    view!!.findViewById<CustomFontTextView>(R.id.mTvApprovedDate).text = String.format(getString(R.string.txt_date_approved_by), StringUtils.formatDob(output.result!!.approvedDate!!))

                    // The label is followed directly by StringUtils.formatDate's output for the
                    // deadline.
                    var totalDeadline = "Query's Deadline  "
                    totalDeadline += StringUtils.formatDate(output.result!!.queryDeadline!!)
                    view!!.findViewById<CustomFontTextView>(R.id.mTvQueryDeadline).text = totalDeadline
                    view!!.findViewById<CustomFontTextView>(R.id.mTvProjectManagement).text = StringUtils.setText(output.result!!.projectDirectorEmployee?.employeeName)
                    view!!.findViewById<CustomFontTextView>(R.id.mTvProjectManagementEmail).text = StringUtils.setText(output.result!!.projectDirectorEmployee?.employeeEmail)

                    // The key-person adapter is replaced only when the reply has a list; otherwise
                    // the previous adapter stays on screen.
                    if (output.result?.keyPersonals != null) {
                        val adapterKeyPerson = ListKeyPersonalAdapter(mContext!!, output.result?.keyPersonals!!)
                        view!!.findViewById<RecyclerView>(R.id.listKeyPersonal).layoutManager = LinearLayoutManager(mContext!!)
                        view!!.findViewById<RecyclerView>(R.id.listKeyPersonal).adapter = adapterKeyPerson
                    }

                    // Order matters. isValid is cleared before the rows are replaced, the plan is
                    // stored before updateView reads it, and checkValid runs only when there are
                    // rows. An empty task list therefore leaves isValid false and allows
                    // confirmation.
                    mData.clear()
                    isValid = false
                    mData.addAll(output.result!!.tasks!!)
                    mAdapter?.notifyDataSetChanged()

                    mPlanAssignment = output.result
                    updateView(mPlanAssignment)

                    if(mData.size > 0){
                        checkValid()
                    }
                }
            }else{
                view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.viewDataDeploy).visibility = View.GONE

                showAlert(getString(R.string.err_unexpected_exception))
            }
            showLoading(false)
        } else if (task is UpdateStatusFinishPlanAssignmentTask) {
            val output = data as BaseOutput
            // On success the loading indicator stays up and the plan reload's reply hides it.
            if(output.success){
                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is SignedByCreatorTask) {
            val output = data as BaseOutput
            if(output.success){
                // A successful signature starts two plan loads; only the second is stored in mTask
                // and can be cancelled by onDestroyView.
                GetPlanAssignmentTask(context, mPackageObj!!.bidOpportunityId, this).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                getDetailPackage()
                // The host is given the current package right away; the GetPackageDetailTask reply
                // passes it the refreshed one later.
                if (activity != null && activity is DetailsPackageActivity) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }
                toast(getString(R.string.txt_msg_confirm_signed_by_creator))

                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is ApprovePCTDTask) {
            // Approve, confirm, send and notification replies share one pattern. Success refreshes
            // the package detail, updates the host activity and reloads the plan with a toast.
            // Failure hides the loading indicator and shows the generic error.
            val output = data as BaseOutput
            if(output.success){
                getDetailPackage()

                if (activity != null && activity is DetailsPackageActivity) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }

                toast(getString(R.string.txt_msg_confirm_signed_by_approve))

                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is ConfirmPCTDTask) {
            val output = data as BaseOutput
            if(output.success){
                getDetailPackage()

                if (activity != null && activity is DetailsPackageActivity) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }

                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                toast(getString(R.string.txt_msg_confirm_PCTD_success))
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is SendPCTDTask) {
            val output = data as BaseOutput
            if(output.success){
                getDetailPackage()
                if (activity != null && activity is DetailsPackageActivity) {
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }
                toast(getString(R.string.txt_msg_send_PCTD_success))

                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        } else if (task is GetPackageDetailTask) {
            // Loading is hidden and the list reload is flagged even when the reply failed.
            // mPackageObj is replaced only on success with a non-null package.
            showLoading(false)
            PackageManageFragment.isReload = true
            val data = data as PackageDetailOutput
            if(data.success && data.packageObj!=null){
                mPackageObj = data.packageObj
                if(activity!=null && activity is DetailsPackageActivity && mPackageObj!=null){
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }
                showStatusPackage(mPackageObj?.stageStatus)
                // A plan that arrived before this reply was shown for the old stage: show it again
                // for the new one, as its own reply does.
                if (mPlanAssignment != null) {
                    view!!.findViewById<LinearLayout>(R.id.viewDataDeploy).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.GONE
                    updateView(mPlanAssignment)
                }
            }
        } else if (task is ConfirmSendNotificationDeployTask) {
            val data = data as BaseOutput
            if(data.success){
                getDetailPackage()
                if(activity!=null && activity is DetailsPackageActivity){
                    (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                }

                mTask = GetPlanAssignmentTask(mContext, mPackageObj!!.bidOpportunityId, this@DeployProgressFragment).apply {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                toast(getString(R.string.txt_msg_confirmed_send_notification_success))
            }else{
                showLoading(false)
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }
    }

    override fun onClick(v: View?) {}

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // Used for failures of any task, including the receiver's update. It shows the exception's
        // toString text as the alert.
        showLoading(false)
        showAlert(exception.toString())
    }

    override fun onConnectionOpen(task: BaseTask<*>) {}

    /* isValid becomes true when some task is still missing its persons in charge or its dates;
       a task with no persons and both dates at 0 is not checked */
    private fun checkValid(){
        // Once isValid is set true, nothing in this method sets it false. The return leaves the
        // whole scan, while break leaves only the loop it sits in and lets outer loops go on. A
        // top-level row is checked only when its item is non-null, but its children are checked
        // either way.
        for (item in mData){
            if(item.item!=null){
                if(item.item == null || item.item!!.whoIsInCharges == null){
                    isValid = true
                    return
                }
                // A task with no persons and both dates exactly 0 counts as not planned and is
                // skipped. A null date does not count as 0 here, but counts as 0 in the next test.
                // For example, zero persons, startDate null and finishDate 0 fail the skip test,
                // then fail size > 0, so isValid becomes true.
                if(!(item.item!!.whoIsInCharges?.size == 0 && item.item!!.startDate == 0L && item.item!!.finishDate == 0L)){
                    if(item.item!!.whoIsInCharges?.size!!<=0 || (item.item!!.startDate ?: 0L) <= 0 || (item.item!!.finishDate ?: 0L) <= 0){
                        isValid = true
                        return
                    }
                }
            }

            if (item.children != null && item.children!!.isNotEmpty()) {
                for (children in item.children!!) {
                    // At this level and the next, a child whose item or persons list is null is
                    // flagged outright, unlike the top level, which skips a null item.
                    if(children.item == null || children.item!!.whoIsInCharges == null){
                        isValid = true
                        break
                    }
                    if(!(children.item!!.whoIsInCharges?.size == 0 && children.item!!.startDate == 0L && children.item!!.finishDate == 0L)){
                        if(children.item!!.whoIsInCharges?.size!!<=0 || (children.item!!.startDate ?: 0L) <= 0 || (children.item!!.finishDate ?: 0L) <= 0){
                            isValid = true
                            break
                        }
                    }

                    if (children.children != null && children.children!!.isNotEmpty()) {
                        for(grandChildren in children.children!!){
                            if(grandChildren.item == null || grandChildren.item!!.whoIsInCharges == null){
                                isValid = true
                                break
                            }
                            if(!(grandChildren.item!!.whoIsInCharges?.size == 0 && grandChildren.item!!.startDate == 0L && grandChildren.item!!.finishDate == 0L)){
                                // Same rule as the upper levels, written as a negated all-set
                                // test: persons > 0 and both dates > 0.
                                if(!(grandChildren.item!!.whoIsInCharges?.size!!>0 && (grandChildren.item!!.startDate ?: 0L) >0 && (grandChildren.item!!.finishDate ?: 0L)>0)){
                                    isValid = true
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateView(mPlanAssignment: PlanAssignment?){
        // Both signature buttons start disabled and are enabled only by the branches below. The
        // parameter shadows the field of the same name.
        view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).isEnabled = false
        view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).isEnabled = false
        /* Person Prepared */
        if (!mPlanAssignment?.isDraftVersion!!) {
            view!!.findViewById<CustomFontButton>(R.id.mBtnXacNhanTD).visibility = View.GONE
            // After the plan is sent for approval, the send button replaces the request button.
            // With both signatures present it stays visible only in the DaXacNhanPhanCong stage,
            // and is disabled there without GuiPCTD. If either signature is missing, GuiPCTD alone
            // decides whether it is enabled.
            if (mPlanAssignment.isSendTPDTApproval!!) {
                view!!.findViewById<LinearLayout>(R.id.mViewButton).visibility = View.VISIBLE
                view!!.findViewById<CustomFontButton>(R.id.mBtnRequestApproveToTPDT).visibility = View.GONE
                view!!.findViewById<CustomFontButton>(R.id.mBtnXacNhanTD).visibility = View.GONE
                view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).visibility = View.VISIBLE

                if (mPlanAssignment?.isSignedByPreparedPerson != null && mPlanAssignment.isSignedByPreparedPerson!!) {
                    if(mPlanAssignment.isSignedByApprovalPerson!=null && mPlanAssignment.isSignedByApprovalPerson!!){
                        if(mPackageObj?.stageStatus?.key=="DaXacNhanPhanCong"){
                            if(!PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","GuiPCTD")){
                                view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).isEnabled = false
                            }
                        }else {
                            view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).visibility = View.GONE
                        }
                    }else{
                        view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).isEnabled = PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","GuiPCTD")
                    }
                }else{
                    view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).isEnabled = PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","GuiPCTD")
                }
            } else {
                // Not yet sent for approval: only the request-approval button is shown.
                view!!.findViewById<LinearLayout>(R.id.mViewButton).visibility = View.VISIBLE
                view!!.findViewById<CustomFontButton>(R.id.mBtnSendPCTD).visibility = View.GONE
                view!!.findViewById<CustomFontButton>(R.id.mBtnRequestApproveToTPDT).visibility = View.VISIBLE
                view!!.findViewById<CustomFontButton>(R.id.mBtnXacNhanTD).visibility = View.GONE
            }

            // A preparer signature marks that button selected and registered. The approver button
            // then shows as registered if signed; otherwise it is enabled only when the plan was
            // sent for approval and the XacNhanKyApproved permission holds.
            if(mPlanAssignment.isSignedByPreparedPerson!=null && mPlanAssignment.isSignedByPreparedPerson == true){
                view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).isSelected = true
                view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).text = getString(R.string.txt_registered)
                if(mPlanAssignment.isSignedByApprovalPerson!=null && mPlanAssignment.isSignedByApprovalPerson == true){
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).isEnabled = true
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).isSelected = true
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).text = getString(R.string.txt_registered)
                } else {
                    if(PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","XacNhanKyApproved")) {
                        view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).isEnabled = mPlanAssignment.isSendTPDTApproval!!
                        view!!.findViewById<CustomFontTextView>(R.id.mBtnApprovedRegister).isSelected = false
                    }
                }
            }else{
                // Without a preparer signature, users with XacNhanKyPrepared can tap it to sign;
                // without that permission it stays disabled from the start of this method.
                if(PackagePermission.checkPermissions("HSDT","TrienKhaiVaPhanCongTienDo","XacNhanKyPrepared")){
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).isEnabled = true
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).isSelected = false
                    view!!.findViewById<CustomFontTextView>(R.id.mBtnPreparedRegister).text = getString(R.string.txt_confirm_register)
                }
            }
        } else {
            // A draft shows the confirm button, and both signature buttons remain disabled.
            view!!.findViewById<LinearLayout>(R.id.mViewButton).visibility = View.VISIBLE
            view!!.findViewById<CustomFontButton>(R.id.mBtnXacNhanTD).visibility = View.VISIBLE
        }
        // Called last so that the stage-based visibility rules override the button layout set
        // above.
        showStatusPackage(mPackageObj?.stageStatus)
    }

    private fun getDetailPackage() {
        // The id is sent as a string. The caller shows the loading indicator, and the reply is
        // handled in the GetPackageDetailTask branch.
        GetPackageDetailTask(mContext!!, mPackageObj?.bidOpportunityId.toString(), this).apply {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private val mChangeStatusBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Acts only on intents carrying EXTRA_CHANGE_STATUS, and only while the package stage
            // key is DaXacNhanPhanCong; other stages ignore the broadcast.
            if(intent.hasExtra(Constants.EXTRA_CHANGE_STATUS)){
                val item = intent.getSerializableExtra(Constants.EXTRA_DATA_ITEM) as TasksItem
                val idStatusParent = CheckStatusPackage.getIdByPermissionKey(mPackageObj?.stageStatus?.key)
                if(mPackageObj?.stageStatus?.key == "DaXacNhanPhanCong"){
                    // && binds tighter than ||, so a date counts as missing only when it is
                    // non-null and equal to 0. A null startDate with two persons and finishDate 5
                    // passes this check.
                    if(item.whoIsInCharges == null || item.whoIsInCharges!!.size==0 || item.startDate != null && item.startDate!!.compareTo(0L)==0 || item.finishDate != null && item.finishDate!!.compareTo(0L)==0){
                        showAlert(getString(R.string.txt_warning_you_not_complete_at_very_job))
                    } else if(idStatusParent>CheckStatusPackage.getIdByPermissionKey("ThamGiaDuThau") && idStatusParent<CheckStatusPackage.getIdByPermissionKey("ChoKetQuaDuThau")){
                        showLoading(true)
                        if(mUpdateStatusFinishTask==null && mUpdateStatusFinishTask?.status==AsyncTask.Status.RUNNING){
                            mUpdateStatusFinishTask!!.isCancelled
                        }
                        mUpdateStatusFinishTask = UpdateStatusFinishPlanAssignmentTask(mContext!!, mPackageObj!!.bidOpportunityId, item.itemId, this@DeployProgressFragment)
                        // execute() uses AsyncTask's serial default executor, unlike the
                        // thread-pool runs elsewhere here; the reply reloads the plan.
                        mUpdateStatusFinishTask?.execute()
                    }else{
                        showAlert(getString(R.string.txt_warning_you_not_complete_at_very_job))
                    }
                }
            }
        }
    }

    private fun showStatusPackage(stageStatus: KeyValue?){
        // The receiver row is shown when the package or its approver list is null, or when the
        // list is non-empty. For three approvers the title is formatted with 3. An empty list
        // leaves the row as it was, and the stage branches below may hide it.
        if(mPackageObj==null || mPackageObj!!.approvalEmployees==null || mPackageObj!!.approvalEmployees!!.size!=0){
            view!!.findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.VISIBLE
            view!!.findViewById<CustomFontTextView>(R.id.mTvNextListPerson).text = String.format(getString(R.string.txt_total_list_receiver_person_title), mPackageObj?.approvalEmployees?.size)
        }

        val status = stageStatus
        // At the ThamGiaDuThau stage with a pending notice request, only the notification button
        // is shown and the data, no-data and button areas are hidden. Its enabled state follows
        // checkPermissionsConfirmNotification. Otherwise the no-data view is shown instead.
        if(status?.key=="ThamGiaDuThau"){
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = getString(R.string.txt_yet_notify_deployment)
            if(mPackageObj?.isSendRequestDeploymentNotice!!){
                view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.viewDataDeploy).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.mViewButton).visibility = View.GONE
                view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).isEnabled = PackagePermission.checkPermissionsConfirmNotification()
            } else {
                view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.VISIBLE
            }

            view!!.findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
        } else if(status?.key=="DaThongBaoTrienKhai"){
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = getString(R.string.txt_notifyed_deployment)
            view!!.findViewById<CustomFontButton>(R.id.mBtnNotificationDeploy).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.VISIBLE
        } else if(status?.key=="DaXacNhanPhanCong"){
            // Only the status text changes; the button layout set by updateView is kept.
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = getString(R.string.txt_confirmed_assigned)
        } else {
            // Any other key, or a null status, gets the send-progress text and hides the receiver
            // row.
            view!!.findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = getString(R.string.txt_send_assigned_progress)
            view!!.findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
        }
    }
}
