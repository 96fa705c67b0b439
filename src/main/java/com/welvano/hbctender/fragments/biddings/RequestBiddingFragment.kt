/*
 * Shows a bid-proposal form for one package as nine expandable groups, with a send/approve button
 * beneath it. The data comes from two requests keyed by mPackageObj's bidOpportunityId.
 * GetLiveFormBidTask fills mBidOppData, which updateViewNoData and initData turn into the groups,
 * and GetPackageDetailTask replaces mPackageObj and refreshes the status line. Both requests start
 * on pull-to-refresh, on a status-change broadcast, after a successful send result and after a
 * successful approval task, and every result comes back through onConnectionSuccess, which
 * dispatches on the task's type. The button's text, visibility and enabled state come from the
 * form's flags, its stage status, the stored permission group and PackagePermission checks.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.BiddingAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.LiveFormOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.models.BidOppoObj
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.ApproveByTPDTTask
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.DuyetDeNghiDuThauTask
import com.welvano.hbctender.tasks.GetLiveFormBidTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.KhongDuyetDeNghiDuThauTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_request_bidding.*

class RequestBiddingFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    // Group rows given to BiddingAdapter in initComponents; initData clears and refills this same
    // instance, so reassigning it would leave the adapter showing the old list.
    private var mDataGroup = ArrayList<KeyValue>()
    // Rows of the group currently being built; initData puts in a fresh list after each group so
    // no two groups share rows.
    private var mDataChild = ArrayList<KeyValue>()
    var mAdapter: BiddingAdapter? = null
    // Kept so onDestroyView can cancel it; each reload stores a new task here because an AsyncTask
    // can execute only once.
    private var mTaskLiveForm: GetLiveFormBidTask? = null
    // Kept for cancelling in onDestroyView, like mTaskLiveForm.
    private var mTaskPackageDetail: GetPackageDetailTask? = null
    // Last form result from the server; when it is null, updateViewNoData shows the no-data view
    // instead of the groups.
    var mBidOppData: BidOppoObj? = null

    private var isChooseAgree = true
    private var userGroup: String? = null
    // Supplies bidOpportunityId to every request; set in initComponents, then replaced by each
    // successful package-detail result.
    var mPackageObj: PackageObj? = null
    var isAcceptTPDT: Boolean = false

    override fun initLayout(): Int {
        return R.layout.fragment_request_bidding
    }

    override fun addListener() {
        mTvNextListPerson.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The sheet gets the package and its approvalEmployees, with an empty list in
                // place of null.
                val dialog: ListReceiverPersonSheetFragment =
                    ListReceiverPersonSheetFragment(
                        mContext,
                        mPackageObj, mPackageObj?.approvalEmployees ?: emptyList()
                    )
                dialog.show(childFragmentManager, dialog.getTag())
            }

        })

        // The safe call skips this while mAdapter is still null, so the listener is attached only
        // if the adapter was built before addListener runs.
        mAdapter?.setItemListener(ItemClickListener(this))
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is stopped at once, and progress is shown through showLoading
                // instead.
                swipeRefreshLayout?.isRefreshing = false
                (parentFragment as BiddingFragment).reloadTabStatus()
                showLoading(true)
                // execute() queues this task on AsyncTask's serial executor, while
                // getDetailPackage uses the thread pool, so the form and detail requests can run
                // at the same time.
                mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this@RequestBiddingFragment)
                mTaskLiveForm!!.execute()
                hideKeyBoard()
                getDetailPackage()
            }
        })

        btnSendApprove.setOnClickListener(SendApproveClickListener(this))
    }

    // nhận thông báo thay đổi trạng thái gói thầu để tải lại dữ liệu
    private val mReceiverPackageChanged = object : BroadcastReceiver() {
        // Reloads both the package detail and the form; the form task gets the receiver's context
        // rather than the fragment's.
        override fun onReceive(context: Context, intent: Intent) {
            showLoading(true)
            getDetailPackage()
            mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this@RequestBiddingFragment)
            mTaskLiveForm!!.execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        activity?.registerReceiver(mReceiverPackageChanged, IntentFilter(Constants.ACTION_CHANGE_STATUS_PACKAGE_REQUEST_BIDDING))
    }

    override fun onDestroy() {
        activity?.unregisterReceiver(mReceiverPackageChanged)
        super.onDestroy()
    }

    override fun initComponents() {
        // Without the view permission nothing is loaded: the no-permission text shows, the status
        // line hides, and no request starts.
        if (!PackagePermission.checkPermissions("HSDT", "PhieuDeNghiDuThau", "XemDNDT")) {
            tvNoPermission.setVisibility(View.VISIBLE)
            tvStatusHSMT.setVisibility(View.GONE)
        } else {
            // The package comes from the host DetailsPackageActivity when that is the context;
            // otherwise it comes from the activity intent's EXTRA_PACKAGE, and a missing extra
            // makes the non-null cast throw.
            if (mContext is DetailsPackageActivity) {
                mPackageObj = (mContext as DetailsPackageActivity).getPackageData()
            } else {
                mPackageObj = activity.intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
            }
            showStatusPackage(mPackageObj?.stageStatus)
            mRcDataExpand?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mAdapter = BiddingAdapter(context, mDataGroup)
            mRcDataExpand?.adapter = mAdapter
            // The data view stays hidden until the first form result arrives and updateViewNoData
            // shows it.
            viewData!!.setVisibility(View.GONE)
            showLoading(true)
            mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this)
            mTaskLiveForm!!.execute()
        }
        // Runs whether or not the permission check passed.
        mTvNextListPerson.setPaintFlags(mTvNextListPerson.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The form task is cancelled only while it is running; the detail task is cancelled
        // through a safe call, which does nothing while it is null.
        if (mTaskLiveForm != null && mTaskLiveForm?.status == AsyncTask.Status.RUNNING) {
            mTaskLiveForm?.cancel(true)
        }
        mTaskPackageDetail?.cancel(true)
    }

    override fun onClick(v: View?) {

    }

    override fun onConnectionOpen(baseAsyncTask: BaseTask<*>?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only an OK result for REQUEST_CODE_SEND: when EXTRA_SEND_SUCCESS is true, both
        // detail and form reload; otherwise an error alert shows.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_SEND) {
            if (data!!.getBooleanExtra(Constants.EXTRA_SEND_SUCCESS, false)) {
                showLoading(true)
                getDetailPackage()
                mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this)
                mTaskLiveForm!!.execute()
            } else {
                showAlert(getString(R.string.err_unexpected_exception))
            }
        }
    }

    private fun initData(data: BidOppoObj?) {
        tvDocumentName?.setText(StringUtils.setText(data?.documentName))
        // Both lists are emptied first so a reload replaces the previous rows instead of appending
        // to them.
        mDataChild.clear()
        mDataGroup.clear()
        mDataChild.add(KeyValue("1. Tiếng tăm, danh tiếng (Reputation)", (StringUtils.setText(data?.employerAnalysis?.reputation)), null))
        mDataChild.add(KeyValue("2. Khả năng tài chính (Finance capacity)", StringUtils.setText(data?.employerAnalysis?.financeCapacity), null))
        mDataChild.add(KeyValue("3. Tính khả thi của công trình (Project realizable)", StringUtils.setText(data?.employerAnalysis?.projectRealizable), null))
        mDataGroup.add(KeyValue("I. Phân tích Chủ đầu tư (Employer analysis)", "", mDataChild))
        // A new list is needed because the group row above keeps a reference to the old one;
        // clearing it instead would also empty that group.
        mDataChild = ArrayList()

        mDataChild.add(KeyValue("1. Tiếng tăm, danh tiếng (Reputation)", StringUtils.setText(data?.consultantAnalysis?.reputation), null))
        mDataChild.add(KeyValue("2. Kinh nghiệm công trình đã làm với họ (Past working experience)", StringUtils.setText(data?.consultantAnalysis?.pastWorkingExperience), null))
        mDataGroup.add(KeyValue("II. Phân tích Nhà tư vấn (Consultant analysis)", "", mDataChild))
        mDataChild = ArrayList()

        mDataChild.add(KeyValue("1. Tình hình hiện tại (Current situation)", StringUtils.setText(data?.internalResourcesEvaluation?.currentSituation), null))
        mDataChild.add(KeyValue("2. Nguồn nhân lực, thiết bị (Human resources & equipments)", StringUtils.setText(data?.internalResourcesEvaluation?.humanResorcesAndEquipments), null))
        mDataChild.add(KeyValue("3. Nguồn tài chính (Finance capacity)", StringUtils.setText(data?.internalResourcesEvaluation?.financeCapacity), null))
        mDataChild.add(KeyValue("4. Người cạnh tranh (Competitor)", StringUtils.setText(data?.internalResourcesEvaluation?.competitor), null))
        mDataGroup.add(KeyValue("III. Tự đánh giá nguồn lực (Internal resources evaluation)", "", mDataChild))
        mDataChild = ArrayList()

        mDataChild.add(KeyValue("1. Giá gói thầu tạm tính (Draft budget of package)", StringUtils.formatPriceByDouble(data?.estimatedBudgetOfPakage?.draftBudgetOfPackage) + " " + data?.estimatedBudgetOfPakage?.draftBudgetOfPackageCurrency?.value, null))
        mDataChild.add(KeyValue("2. Ghi chú thêm (Additional notes)", StringUtils.setText(data?.estimatedBudgetOfPakage?.additionalNote), null))
        mDataGroup.add(KeyValue("IV. Giá gói thầu tạm tính (Estimated budget of package)", "", mDataChild))
        mDataChild = ArrayList()

        mDataChild.add(KeyValue("1. Tiền mua hồ sơ (Fee of tender invitation document)", StringUtils.formatPriceByDouble(data?.feeOfTenderInvitationDocument?.feeOfTenderInvitationDocument) + " " + data?.feeOfTenderInvitationDocument?.feeOfTenderInvitationDocumentCurrency?.value, null))

        mDataChild.add(KeyValue("2. Tiền đặt cọc mua hồ sơ mời thầu (Tender document deposit (or money))", StringUtils.formatPriceByDouble(data?.feeOfTenderInvitationDocument?.tenderDocumentDeposit) + " " + data?.feeOfTenderInvitationDocument?.tenderDocumentDepositCurrency?.value, null))
        mDataGroup.add(KeyValue("V. Tiền mua hồ sơ dự thầu (Fee of tender invitation document)", "", mDataChild))
        mDataChild = ArrayList()

        mDataChild.add(KeyValue("1. Dạng và kiểu hợp đồng (Type of contract)", StringUtils.setText(data?.contractCondition?.typeOfContract), null))
        mDataChild.add(KeyValue("2. Thời hạn hoàn thành (Time for completion)", StringUtils.formatPriceByDouble(data?.contractCondition?.timeForCompletion) + " " + data?.contractCondition?.timeForCompletionUnit?.value, null))
        mDataChild.add(KeyValue("3. Ngày bắt đầu thi công (Commencement date)", StringUtils.formatDobNotTimeZone(data?.contractCondition?.commencementDate), null))
        mDataChild.add(KeyValue("4. Thời hạn bảo hành (Warranty period)", StringUtils.formatPriceByDouble(data?.contractCondition?.warrantyPeriod) + " " + data?.contractCondition?.warrantyPeriodUnit?.value, null))
        mDataChild.add(KeyValue("5. Bảo lãnh dự thầu (Tender security)", StringUtils.formatPriceByDouble(data?.contractCondition?.tenderSecurity) + " " + data?.contractCondition?.tenderSecurityCurrency?.value, null))
        mDataChild.add(KeyValue("6. Bảo lãnh hợp đồng (Performance security)", StringUtils.formatPriceByDoubleFormat(data?.contractCondition?.performanceSecurity) + " %", null))
        mDataChild.add(KeyValue("7. Phạt trễ tiến độ (Delay damages for the works)", StringUtils.formatPriceByDouble(data?.contractCondition?.delayDamagesForTheWorks) + " %", null))
        mDataChild.add(KeyValue("8. Yêu cầu bảo hiểm (Insurance)", StringUtils.setText(data?.contractCondition?.insurance), null))
        // Header row with an empty value; the three rows after it use the KeyValue constructor
        // that takes true in place of a child list.
        mDataChild.add(KeyValue("9. Phương thức thanh toán (Payment terms)", "", null, false))
        mDataChild.add(KeyValue("Tiền tạm ứng (Advance payment)", StringUtils.formatPriceByDoubleFormat(data?.contractCondition?.advancePayment) + " %", true))
        mDataChild.add(KeyValue("Mốc thanh toán/ thanh toán hàng tháng (Monthly payment or milestone)", StringUtils.setText(data?.contractCondition?.monthlyPaymentOrMilestone?.value), true))
        mDataChild.add(KeyValue("Tiền giữ lại (Retention money)", StringUtils.formatPriceByDoubleFormat(data?.contractCondition?.retentionMoney) + " %", true))
        mDataChild.add(KeyValue("10. Điều kiện đặc biệt khác (Special conditions)", StringUtils.setText(data?.contractCondition?.specialCondition), null))
        mDataGroup.add(KeyValue("VI. Phân tích điều kiện hợp đồng (Contract conditions)", "", mDataChild))
        mDataChild = ArrayList()
        // Only an explicit true shows agreement; null and false both show the disagree text,
        // unlike the board decision below, which shows N/A for null.
        val isAgreed = data?.tenderDirectorProposal?.isAgreed
        if (isAgreed == true) {
            mDataChild.add(KeyValue("Tham gia dự thầu", "Đồng ý tham gia/ Agree", null))
        } else {
            mDataChild.add(KeyValue("Tham gia dự thầu", "Không đồng ý tham gia/ No agree", null))
        }
        mDataChild.add(KeyValue("Lý do/ Reason", StringUtils.setText(data?.tenderDirectorProposal?.reason), null))
        // This section formats its dates with formatDateTimeSecond; the board's expected date
        // below uses formatDateTime.
        mDataChild.add(KeyValue("Ngày/ Date", StringUtils.formatDateTimeSecond(data?.tenderDirectorProposal?.date), null))
        mDataChild.add(KeyValue("Thời gian mong đợi được duyệt", StringUtils.formatDateTimeSecond(data?.tenderDirectorProposal?.expectedDate), null))
        // Any value other than true, including null, shows the confirm-sign text instead of the
        // signed text.
        val isSigned = data?.tenderDirectorProposal?.isSigned
        if (isSigned == true) {
            mDataChild.add(KeyValue("Ký tên/ Signing", "Đã ký", null))
        } else {
            mDataChild.add(KeyValue("Ký tên/ Signing", "Xác nhận ký", null))
        }
        mDataGroup.add(KeyValue("VII. Ý kiến đề xuất của Giám đốc dự thầu (Tender Director proposal)", "", mDataChild))
        mDataChild = ArrayList()

        val agreed = data?.decisionOfBoardOfGeneralDirector?.isAgreed
        // Three-way choice: null gives N/A, true gives the agree text, and false gives the
        // disagree text.
        if (agreed == null) {
            mDataChild.add(KeyValue("Duyệt", "N/A", null))
        } else {
            if (data?.decisionOfBoardOfGeneralDirector?.isAgreed == true) {
                mDataChild.add(KeyValue("Duyệt", "Đồng ý tham gia/ Agree", null))
            } else {
                mDataChild.add(KeyValue("Duyệt", "Không đồng ý tham gia/ No agree", null))
            }
        }
        mDataChild.add(KeyValue("Lý do/ Reason", StringUtils.setText(data?.decisionOfBoardOfGeneralDirector?.reason), null))
        mDataChild.add(KeyValue("Thời gian mong đợi được duyệt", StringUtils.formatDateTime(data?.decisionOfBoardOfGeneralDirector?.expectedDate), null))

        val isSignedBTGD = data?.decisionOfBoardOfGeneralDirector?.isSigned
        if (isSignedBTGD == true) {
            mDataChild.add(KeyValue("Ký tên/ Signing", "Đã ký", null))
        } else {
            mDataChild.add(KeyValue("Ký tên/ Signing", "Xác nhận ký", null))
        }
        mDataGroup.add(KeyValue("VIII. Quyết định của Ban Tổng Giám đốc (Decision of Board of General Director)", "", mDataChild))
        mDataChild = ArrayList()

        // A null projectImages is passed as an empty list.
        mDataChild.add(KeyValue("", "N/A", Constants.TypePackageNum.IMAGE, (data?.projectImage?.projectImages ?: ArrayList<Any>()) as ArrayList<Any>, null))
        mDataGroup.add(KeyValue("✱ Hình ảnh dự án (nếu có)", "", mDataChild))
        // A single notify after every group is rebuilt redraws the whole list.
        mAdapter?.notifyDataSetChanged()
    }


    // Each task type gets its own branch. The form result rebuilds the view, the three approval
    // results reload the form and package on success, and the detail result replaces mPackageObj.
    override fun onConnectionSuccess(baseAsyncTask: BaseTask<*>, baseOutput: Any?) {
        when (baseAsyncTask) {
            is GetLiveFormBidTask -> {
                showLoading(false)
                // The result may be null; updateViewNoData then switches to the no-data view.
                mBidOppData = (baseOutput as LiveFormOutput).result
                updateViewNoData()
            }
            is ApproveByTPDTTask -> {
                // On success, the form reload goes on the thread pool and getDetailPackage starts
                // too, so both requests run in parallel; on failure only an alert is shown.
                if ((baseOutput as BaseOutput).success) {
                    mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this)
                    mTaskLiveForm!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    toast(getString(R.string.txt_sign_save_success))
                    getDetailPackage()
                } else {
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is DuyetDeNghiDuThauTask -> {
                if ((baseOutput as BaseOutput).success) {
                    // Broadcasts ACTION_CHANGE_STATUS_PACKAGE to other receivers, then reloads
                    // detail and form here.
                    activity.sendBroadcast(Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE))
                    getDetailPackage()
                    toast(getString(R.string.txt_accept_suggest_DT_success))
                    mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this)
                    mTaskLiveForm!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is KhongDuyetDeNghiDuThauTask -> {
                if ((baseOutput as BaseOutput).success) {
                    // Same flow as approval: broadcast, toast, then detail and form reload
                    // together on the thread pool.
                    activity.sendBroadcast(Intent(Constants.ACTION_CHANGE_STATUS_PACKAGE))
                    toast(getString(R.string.txt_not_approval_success))
                    getDetailPackage()
                    mTaskLiveForm = GetLiveFormBidTask(context, mPackageObj?.bidOpportunityId, this)
                    mTaskLiveForm!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    showAlert(getString(R.string.err_unexpected_exception))
                }
            }
            is GetPackageDetailTask -> {
                // A failed result or a null packageObj leaves mPackageObj and the status line
                // unchanged; only the loading indicator hides.
                showLoading(false)
                baseOutput as PackageDetailOutput
                if (baseOutput.success
                    && baseOutput.packageObj != null
                ) {
                    // Sets PackageManageFragment's static reload flag and pushes the new object
                    // into the host activity, so both see the refreshed package.
                    PackageManageFragment.isReload = true
                    mPackageObj = baseOutput.packageObj
                    if (activity is DetailsPackageActivity && mPackageObj != null) {
                        (activity as DetailsPackageActivity).resetPackageObj(mPackageObj!!)
                    }
                    showStatusPackage(mPackageObj?.stageStatus)
                }
            }
        }
    }

    override fun onConnectionError(baseAsyncTask: BaseTask<*>?, throwException: Exception?) {
        showLoading(false)
        // Kotlin's toString on a null exception yields "null", so an alert is still shown.
        showAlert(throwException.toString())
    }

    private fun updateViewNoData() {
        hideKeyBoard()
        if (mBidOppData != null) {
            viewNoData?.setVisibility(View.GONE)
            viewData?.setVisibility(View.VISIBLE)
            tvDocumentTitle?.setVisibility(View.VISIBLE)
            tvDocumentName?.setVisibility(View.VISIBLE)
            btnSendApprove?.setVisibility(View.VISIBLE)
            // Every path with data starts with the button visible and disabled; the branches below
            // relabel it, enable it or hide it.
            btnSendApprove?.setEnabled(false)
            initData(mBidOppData)
            // Read again on each result; it holds a JSON KeyValue that is parsed below with Gson.
            userGroup = SharedPreferenceHelper.getInstance().get<String>(Constants.PREF_PERMISSION_GROUP)
            val isSendTPDTApproval = mBidOppData?.isSendTPDTApproval!!
            // When this flag is false, the button is hidden by the final else of this block.
            if (isSendTPDTApproval) { // có phải Trưởng phòng đấu thầu gửi duyệt không
                // A present, signed proposal leads to a decision by stage key; a null proposal
                // goes to the "TPDT Duyệt" branch below.
                if (mBidOppData?.tenderDirectorProposal != null && mBidOppData?.tenderDirectorProposal?.isSigned!!) { // người lập DNDT đã ký
                    // For example, "CanLapDeNghiDuThau" enables the button with the
                    // msg_send_approved_suggest_to_BTDG text; any key other than the two listed
                    // hides the button.
                    when (mBidOppData?.bidOpportunityStageStatus) {
                        "CanLapDeNghiDuThau" -> {
                            if (mBidOppData?.isSendTPDTApproval!!) {
                                btnSendApprove!!.setText(getString(R.string.msg_send_approved_suggest_to_BTDG))
                                btnSendApprove?.setEnabled(true)
                            } else {
                                btnSendApprove?.setEnabled(false)
                            }
                        }

                        "ChoDuyetDeNghiDuThau" -> {
                            // A missing or empty permission group goes to the else branch, as in
                            // the TPDT branch below.
                            if (userGroup != null && userGroup!!.isNotEmpty()) { // có thông tin user Group
                                btnSendApprove.setVisibility(View.VISIBLE)
                                // With the approve permission and an unsigned board decision, the
                                // button is enabled with the acceptance text.
                                if (PackagePermission.checkPermissions("HSDT", "PhieuDeNghiDuThau", "ChapThuanKhongChapThuan")
                                ) { // nếu có quyền chấp thuận đề nghị DT/ Không Chấp thuận
                                    // A null board decision or a null isSigned counts as not
                                    // signed. When it is already signed, the button stays disabled
                                    // with its layout text.
                                    if (mBidOppData?.decisionOfBoardOfGeneralDirector?.isSigned != true) { // nếu chưa ký -> bật button
                                        btnSendApprove!!.setText(getString(R.string.txt_acceptance_suggest_DT))
                                        btnSendApprove?.setEnabled(true)
                                    }
                                } else { // ko có quyền người Chấp thuận
                                    btnSendApprove!!.setText(getString(R.string.txt_acceptance_suggest_DT))
                                    // The stored group is parsed as a KeyValue; the button is
                                    // enabled only when its value is non-null, the permission
                                    // check passes and the board has not signed, and a signed
                                    // decision hides it.
                                    val admin = Gson().fromJson(userGroup, KeyValue::class.java)
                                    if (admin?.value != null) {
                                        if (PackagePermission.checkPermissions("HSDT", "PhieuDeNghiDuThau", "ChapThuanKhongChapThuan")
                                        ) {
                                            btnSendApprove?.setEnabled(true)
                                            // check xem đã ký hay chưa
                                            if (mBidOppData?.decisionOfBoardOfGeneralDirector?.isSigned != true) { // nếu chưa ký -> bật button
                                                btnSendApprove?.setEnabled(true)
                                            } else {
                                                btnSendApprove.setVisibility(View.GONE)
                                            }
                                        } else {
                                            btnSendApprove?.setEnabled(false)
                                        }
                                    } else {
                                        btnSendApprove?.setEnabled(false)
                                    }
                                }
                            } else {
                                // With no stored group, the button keeps the acceptance text but
                                // stays disabled.
                                btnSendApprove?.setEnabled(false)
                                btnSendApprove!!.setText(getString(R.string.txt_acceptance_suggest_DT))
                            }
                        }

                        else -> {
                            btnSendApprove!!.setVisibility(View.GONE)
                            btnSendApprove?.setEnabled(false)
                        }
                    }
                } else {
                    // A missing or unsigned proposal: the button is visible with fixed text and is
                    // disabled unless a check below enables it.
                    btnSendApprove.setVisibility(View.VISIBLE)
                    btnSendApprove?.setEnabled(false)
                    btnSendApprove!!.setText("TPDT Duyệt")
                    if (userGroup != null && userGroup!!.isNotEmpty()) {
                        val keyValue = Gson().fromJson(userGroup, KeyValue::class.java)
                        if (keyValue != null) {
                            // A group value equal to txt_admin, ignoring case, enables the button;
                            // otherwise the XacNhanKy permission decides.
                            if (keyValue.value.equals(getString(R.string.txt_admin), true)) {
                                btnSendApprove?.setEnabled(true)
                            } else {
                                if (PackagePermission.checkPermissions("HSDT", "PhieuDeNghiDuThau", "XacNhanKy")) { //check permision
                                    btnSendApprove?.setEnabled(true)
                                }
                            }
                        }
                    } else {
                        // With no stored group, the XacNhanKy permission alone sets the enabled
                        // state.
                        btnSendApprove?.setEnabled(PackagePermission.checkPermissions("HSDT", "PhieuDeNghiDuThau", "XacNhanKy"))
                    }
                }
            } else {
                btnSendApprove.setVisibility(View.GONE)
                btnSendApprove?.setEnabled(false)
            }
        } else {
            viewNoData?.setVisibility(View.VISIBLE)
            viewData?.setVisibility(View.GONE)
            // INVISIBLE keeps the title's space in the layout, while GONE on the name and button
            // removes theirs.
            tvDocumentTitle?.setVisibility(View.INVISIBLE)
            tvDocumentName?.setVisibility(View.GONE)
            btnSendApprove?.setVisibility(View.GONE)
            btnSendApprove?.setEnabled(false)
        }
        hideKeyBoard()
    }

    private fun showDialogBTGD() {
    }

    private fun getDetailPackage() {
        showLoading(true)
        mTaskPackageDetail = GetPackageDetailTask(
            context, mPackageObj?.bidOpportunityId.toString(), this
        )
        // Runs on the thread pool so it does not wait behind a form task started with execute().
        mTaskPackageDetail!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun showStatusPackage(stageStatus: KeyValue?) {
        viewShowListPersonReceiver.setVisibility(View.VISIBLE)
        // Only a size of exactly 0 hides the receiver row; for example, three employees put 3 into
        // the title format.
        if (mPackageObj?.approvalEmployees?.size == 0) { // hide số lượng người nhận
            viewShowListPersonReceiver.setVisibility(View.GONE)
        } else {
            viewShowListPersonReceiver.setVisibility(View.VISIBLE)
            mTvNextListPerson.setText(
                String.format(
                    getString(R.string.txt_total_list_receiver_person_title), mPackageObj?.approvalEmployees?.size
                )
            )
        }

        // The receiver row stays as set above only for the first two keys; "DaTuChoi" and every
        // other key, including a null status, hide it.
        if (stageStatus?.key == "CanLapDeNghiDuThau") {
            tvStatusHSMT.setText(getString(R.string.txt_need_create_DT))
        } else if (stageStatus?.key == "ChoDuyetDeNghiDuThau") {
            tvStatusHSMT.setText(getString(R.string.txt_pending))
        } else if (stageStatus?.key == "DaTuChoi") {
            viewShowListPersonReceiver.setVisibility(View.GONE)
            tvStatusHSMT.setText(getString(R.string.txt_declined))
        } else {
            tvStatusHSMT.setText(getString(R.string.txt_join_DT))
            viewShowListPersonReceiver.setVisibility(View.GONE)
        }
    }

    companion object {
        /**
         * Takes no arguments; the package is read from the host activity in initComponents.
         */
        fun newInstance(): RequestBiddingFragment {
            return RequestBiddingFragment()
        }
    }

}
