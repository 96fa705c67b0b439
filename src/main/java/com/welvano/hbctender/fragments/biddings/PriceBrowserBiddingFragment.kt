/*
 * Shows the price approval of one tender package inside the package details screen and drives its
 * approval workflow: loading it, filling four collapsible sections and a price summary, sending it
 * to the tender department head and then to the board, recording decisions at three levels,
 * closing or submitting bids, and paging comments. Each server call is an async task that answers
 * through the ApiListener callbacks, and onConnectionSuccess dispatches on the task type. mData
 * holds the last loaded approval and feeds the button, status and result handlers. Stage changes
 * are written into the package object held by DetailsPackageActivity. A comment mode, marked by
 * layoutCommentHeader being visible, hides the sections and redirects refresh and scrolling to
 * comment pages.
 */
package com.welvano.hbctender.fragments.biddings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.ChooseEmployeesActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.PriceApprovalCommentAdapter
import com.welvano.hbctender.adapters.PriceApprovalContractConditionAdapter
import com.welvano.hbctender.adapters.PriceApprovalProjectInfoAdapter
import com.welvano.hbctender.adapters.PriceApprovalTechniqueAdapter
import com.welvano.hbctender.adapters.PriceApprovalTentativeTenderPriceAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.PageableResult
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.models.User
import com.welvano.hbctender.tasks.ApprovePriceApprovalByDirectorTask
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderLeaderTask
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderManagerTask
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.CloseBidsTask
import com.welvano.hbctender.tasks.CreatePriceApprovalCommentTask
import com.welvano.hbctender.tasks.GetPackageDetailTask
import com.welvano.hbctender.tasks.GetPriceApprovalCommentsTask
import com.welvano.hbctender.tasks.GetPriceApprovalTask
import com.welvano.hbctender.tasks.ResendPriceApprovalToDirectorTask
import com.welvano.hbctender.tasks.SendPriceApprovalToDirectorTask
import com.welvano.hbctender.tasks.SendPriceApprovalToTenderDepartmentTask
import com.welvano.hbctender.tasks.SubmitBidsTask
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.DateTimeUtils
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontTextView
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_price_bidding.*
import kotlinx.android.synthetic.main.fragment_price_bidding.view.*

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {

    // The approval last passed to initData, or null before the first load or after a failed or
    // empty one. updateActionButtons, updateViewCheckStatus, the send button and onActivityResult
    // all read it, so it must be set before those run. Only initData replaces it; the tender
    // department send result changes one of its flags in place.
    var mData: TenderPriceApproval? = null
    // Parsed in initComponents from the JSON profile in shared preferences. It stays null when
    // nothing is stored, and every department code check then fails.
    var mUserInfo: User? = null

    // Both faces are loaded from assets in initComponents; setFontTextView and reloadDataRefresh
    // switch section headers between them.
    private var typeRegular: Typeface? = null
    private var typeSemibold: Typeface? = null
    // The header title and number currently styled as the open section. setFontTextView does
    // nothing while this is null, so the first load seeds it before calling that method.
    private var mCurrentTextView: TextView? = null
    private var mCurrentNumberTextView: TextView? = null
    // Read when an ApprovePriceApprovalByTenderLeaderTask succeeds, to choose the success or the
    // not-approved toast.
    internal var isStatusApproveTNDT: Boolean = false //check trạng thái khi trình duyệt tentative tender price
    // Read when an ApprovePriceApprovalByDirectorTask succeeds, to choose which toast to show.
    internal var isStatusApproveBTGD: Boolean = false // check trạng thái dành cho ban tổng giám đốc ghi chú
    // Read when an ApprovePriceApprovalByTenderManagerTask succeeds, to choose which toast to
    // show.
    internal var isStatusApproveTPDT: Boolean = false

    // Created anew for page 0 of comments and for each posted comment; later pages are appended to
    // its data list.
    private var mCommentAdapter: PriceApprovalCommentAdapter? = null

    // The last comment page received. The scroll listener uses its pageIndex and hasNextPage to
    // ask for the following page.
    private var currentPage: PageableResult<Comment, String, String>? = null
    // True from onConnectionOpen until a task succeeds or fails. The scroll listener checks it, so
    // one scroll burst cannot start several page requests at once.
    private var isLoading: Boolean = false

    // Stage keys whose own display value is shown as the status label. Any other key falls back to
    // an order comparison against DaNopHSDT in the two status methods.
    private var mListCheckStatusPrice = listOf(
        "DaNopHSDT",
        "ChotHoSo",
        "DaDuyetTrinhDuyetGia",
        "CanDieuChinhTrinhDuyetGia",
        "DaGuiDuyetTrinhDuyetGia",
        "CanLapTrinhDuyetGia"
    )

    // Both receivers are registered on the host activity rather than the fragment. onDestroy must
    // unregister the same two objects, or the activity keeps references to this fragment.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.registerReceiver(mReceiverPackageChanged, IntentFilter(Constants.ACTION_CHANGE_STATUS_PACKAGE))
        activity?.registerReceiver(mReceiverReloadDataSuccess, IntentFilter(Constants.ACTION_RECEIVE_RELOAD_DATA_SUCCESS))
    }

    // Unregisters before super.onDestroy, pairing each registration made in onCreate.
    override fun onDestroy() {
        activity?.unregisterReceiver(mReceiverPackageChanged)
        activity?.unregisterReceiver(mReceiverReloadDataSuccess)
        super.onDestroy()
    }
    // Loads fonts and the user profile, prepares the lists, and then picks one of three start
    // states: no permission, a load request, or the empty state when the activity has no package
    // yet.
    override fun initComponents() {
        typeSemibold = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_semibold.otf")
        typeRegular = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_regular.otf")
        // A missing or empty profile leaves mUserInfo null, so the BTGD exceptions below do not
        // apply.
        val userInfo = SharedPreferenceHelper.instance[Constants.PREF_USER_PROFILE]
        if (userInfo != null && userInfo.isNotEmpty()) {
            mUserInfo = Gson().fromJson(userInfo, User::class.java)
        }
        // Both the data and the no-data layouts stay hidden until the approval request answers or
        // a branch below chooses a state.
        view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
        view.findViewById<NestedScrollView>(R.id.layoutData).visibility = View.GONE
        // Auto-measure lets each list size itself to its content inside the scrolling container.
        // The same set-up is repeated for all five lists.
        view.findViewById<RecyclerView>(R.id.rcProjectInfo).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcTechnicalInfo).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcContractCondition).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcTentativeTenderPrice).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }
        view.findViewById<RecyclerView>(R.id.rcComment).layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = true
        }

        // Users of the BTGD department may view the data even without the view permission
        if ((activity as DetailsPackageActivity).packageDetail != null) {
            // With neither XemTDG nor a BTGD department, no request is made. The no-data text
            // shows the permission message without its image, and pull-to-refresh is disabled.
            if (!PackagePermission.checkPermissions(
                    "HSDT",
                    "TrinhDuyetGia",
                    "XemTDG"
                ) && mUserInfo?.department?.code != "BTGD"
            ) {
                view.findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.mImvNoData).visibility = View.GONE
                view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
                view.findViewById<CustomFontTextView>(R.id.tvNoData).setText(R.string.txt_not_permission)
            } else {
                // The result comes back through onConnectionSuccess or onConnectionError; initData
                // runs only there.
                val task =
                    GetPriceApprovalTask(
                        context,
                        (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                        this
                    )
                task.execute()
            }
        } else {
            // With no package detail on the activity there is nothing to load, so the empty state
            // is shown at once.
            initData(data = null)
        }

        // Does nothing while mData is null, which holds at this point unless mData was assigned
        // before initComponents ran.
        updateViewCheckStatus()

        val tvCloseComment = view.findViewById<CustomFontTextView>(R.id.tvCloseComment)
        // The close-comments text is drawn underlined so it looks like a link; the flag is
        // combined with the existing paint flags by a bitwise or.
        tvCloseComment.paintFlags = tvCloseComment.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.findViewById<CustomFontTextView>(R.id.tvLiveFormName).isSelected = true
    }

    // Fired by the ACTION_CHANGE_STATUS_PACKAGE broadcast; it only refreshes the status label and
    // the receiver list from the current mData.
    private val mReceiverPackageChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateViewCheckStatus()
        }
    }

    // On the reload-success broadcast the approval or the comment page is requested again, and the
    // status is redrawn at once from the old mData.
    private val mReceiverReloadDataSuccess = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadDataRefresh()
            updateViewCheckStatus()
        }
    }


    companion object {
        /**
         * Takes no arguments; the fragment reads everything it needs from the host
         * DetailsPackageActivity.
         */
        fun newInstance(): PriceBrowserBiddingFragment {
            return PriceBrowserBiddingFragment()
        }
    }

    // The four section headers act as an accordion. Opening one collapses the other three and
    // resets their arrows; closing one collapses only that section. Visibility of the data layout
    // is the state, so GONE means closed.
    private val onTentativeTenderPrice = View.OnClickListener {

        val data = requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData)
        if (data.visibility == View.GONE) {
            data.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_expand_item)

            // setFontTextView first resets the previously open header to regular, then makes this
            // one semibold.
            setFontTextView(requireView().findViewById(R.id.tvTentativeTenderPriceHeader), requireView().findViewById(R.id.tvNumber4), true)

            requireView().findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)
        } else {

            // Closing keeps this header tracked, so its font goes back to regular.
            setFontTextView(requireView().findViewById(R.id.tvTentativeTenderPriceHeader), requireView().findViewById(R.id.tvNumber4), false)

            requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)

        }

    }

    // Same accordion rule for contract conditions, with tvNumber3 as its number label.
    private val onContractCondition = View.OnClickListener {

        val data = requireView().findViewById<RecyclerView>(R.id.rcContractCondition)
        if (data.visibility == View.GONE) {
            data.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_expand_item)

            setFontTextView(requireView().findViewById(R.id.tvContractConditionHeader), requireView().findViewById(R.id.tvNumber3), true)

            requireView().findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)
        } else {

            setFontTextView(requireView().findViewById(R.id.tvContractConditionHeader), requireView().findViewById(R.id.tvNumber3), false)

            requireView().findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)
        }
    }

    // Project information also has a description text that opens and closes with its list, and it
    // is the section forced open after each approval load.
    private val onProjectInfo = View.OnClickListener {

        val data = requireView().findViewById<RecyclerView>(R.id.rcProjectInfo)
        if (data.visibility == View.GONE) {
            data.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_expand_item)

            setFontTextView(requireView().findViewById(R.id.tvProjectInfoHeader), requireView().findViewById(R.id.tvNumber1), true)

            requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)
        } else {

            setFontTextView(requireView().findViewById(R.id.tvProjectInfoHeader), requireView().findViewById(R.id.tvNumber1), false)

            requireView().findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_collapse_item)
        }
    }

    // Same accordion rule for technical information, with tvNumber2 as its number label.
    private val onTechnicalInfo = View.OnClickListener {

        val data = requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo)
        if (data.visibility == View.GONE) {
            data.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_expand_item)

            setFontTextView(requireView().findViewById(R.id.tvTechnicalInfoHeader), requireView().findViewById(R.id.tvNumber2), true)

            requireView().findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)
        } else {

            setFontTextView(requireView().findViewById(R.id.tvTechnicalInfoHeader), requireView().findViewById(R.id.tvNumber2), false)

            requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)
        }
    }

    // Binds every control once. Several handlers cast the activity to DetailsPackageActivity and
    // the parent to BiddingFragment, so this fragment only works inside those hosts.
    override fun addListener() {

        requireView().findViewById<ConstraintLayout>(R.id.layoutProjectInfoHeader).setOnClickListener(onProjectInfo)
        requireView().findViewById<ConstraintLayout>(R.id.layoutTechnicalInfoHeader).setOnClickListener(onTechnicalInfo)
        requireView().findViewById<ConstraintLayout>(R.id.layoutContractConditionHeader).setOnClickListener(onContractCondition)
        requireView().findViewById<ConstraintLayout>(R.id.layoutTentativeTenderPriceHeader).setOnClickListener(onTentativeTenderPrice)
        // Loads the next page of comments when scrolled close to the bottom
        requireView().findViewById<NestedScrollView>(R.id.layoutData).setOnScrollChangeListener { _, _, _, _, _ ->

            if (requireView().findViewById<NestedScrollView>(R.id.layoutData).getChildAt(requireView().findViewById<NestedScrollView>(R.id.layoutData).childCount - 1).bottom - (requireView().findViewById<NestedScrollView>(R.id.layoutData).height
                            + requireView().findViewById<NestedScrollView>(R.id.layoutData).scrollY) <= 100) {
                // The enclosing check fires when the bottom of the last child is at most 100 px
                // below the visible bottom. For example, a bottom of 3000, a height of 1800 and
                // scrollY 1150 gives 3000 − 2950 = 50, which loads more. A request also needs no
                // task in flight, comment mode on and a known page with a next page, and it asks
                // for pageIndex + 1 with size 10.
                if (!isLoading && requireView().findViewById<LinearLayout>(R.id.layoutCommentHeader).visibility == View.VISIBLE && currentPage != null && currentPage!!.hasNextPage) {
                    GetPriceApprovalCommentsTask(requireContext(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                            currentPage!!.pageIndex + 1, 10, this).execute()
                }
            }
        }

        // Blank or whitespace-only input is refused with a toast. Otherwise the keyboard is hidden
        // before the post.
        requireView().findViewById<ImageView>(R.id.btnSendComment).setOnClickListener {
            val comment = requireView().findViewById<EditText>(R.id.edtComment).text.toString().trim()
            if (comment.isEmpty()) {
                Toast.makeText(activity, R.string.msg_input_content, Toast.LENGTH_LONG).show()
            } else {
                (activity as BaseActivity).hideKeyBoard()
                // The answer is a comment page that replaces the whole list in onConnectionSuccess
                // and clears the input.
                CreatePriceApprovalCommentTask(requireActivity(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, comment, 10, this).execute()
            }
        }

        // Leaves comment mode: the four sections and the approval details are shown again, and the
        // comment views are hidden.
        requireView().findViewById<CustomFontTextView>(R.id.tvCloseComment).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.layoutProjectInfo).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutTechnicalInfo).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutContractCondition).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutTentativeTenderPrice).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutCommentHeader).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.layoutComment).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.tvNoDataComment).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layoutWriteComment).visibility = View.GONE

            requireView().findViewById<ConstraintLayout>(R.id.layoutApprovingInfo).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.separatorApprovingInfo).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.tvApproveTime).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.tvApproveTimeHeader).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.tvApproveDate).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.tvApproveDateHeader).visibility = View.VISIBLE

            // Comment mode hid the action buttons, so they are worked out again from mData instead
            // of being shown blindly.
            updateActionButtons(mData)
            (activity as BaseActivity).hideKeyBoard()
        }

        // Pull-to-refresh does not reload here. It asks the parent BiddingFragment to reload, and
        // this fragment reloads when the success broadcast arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            (parentFragment as BiddingFragment).reloadTabStatus()
        }
        // There are three outcomes. With mData null the first test is false and the second is
        // true, so a null approval only shows the not-approved alert.
        requireView().findViewById<CustomFontButton>(R.id.btnSend).setOnClickListener {
            // Not yet sent to the tender department head: pick one, the result comes back as 100.
            if (mData?.isSendTPDTApproval == false) {
                val intent = Intent(activity, ChooseEmployeesActivity::class.java)
                intent.putExtra("title", getString(R.string.txt_make_a_choose_member_TPDT))
                intent.putExtra("department_no", "PDUTHAU")
                intent.putExtra("level_no", "TRUONGPHONG")
                startActivityForResult(intent, 100)
            } else if ((mData?.isApprovedByTenderLeader == null || mData?.isApprovedByTenderManager == null)) {
                // Blocks sending to the board until both the tender leader and the tender manager
                // have recorded a decision, approve or reject.
                showAlert(R.string.msg_not_approved_price_approval)
            } else {
                // Picks board members in the BTGD department, filtered by the package location
                // key, which may be null. The result comes back as request code 101.
                val intent = Intent(activity, ChooseEmployeesActivity::class.java)
                intent.putExtra("title", "Gửi Trình duyệt giá đến Ban TGĐ")
                intent.putExtra("department_no", "BTGD")
                intent.putExtra("location_id", (activity as DetailsPackageActivity).packageDetail?.location?.key)
                startActivityForResult(intent, 101)
            }
        }
        // Each approve or reject row gets its own listener holding this fragment.
        // updateActionButtons decides whether the row is enabled.
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByTenderLeader).setOnClickListener(TenderLeaderApproveClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByTenderLeader).setOnClickListener(TenderLeaderUnapproveClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByTenderManager).setOnClickListener(TenderManagerApproveClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByTenderManager).setOnClickListener(TenderManagerUnapproveClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByDirector).setOnClickListener(DirectorApproveClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByDirector).setOnClickListener(DirectorUnapproveClickListener(this))
        // btnApprove, btnUnApprove, btnCloseBids and btnSubmitBids get listeners here; their
        // visibility is set in updateActionButtons and in comment mode.
        requireView().findViewById<CustomFontButton>(R.id.btnApprove).setOnClickListener(ApproveClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnUnApprove).setOnClickListener(UnapproveClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnCloseBids).setOnClickListener(CloseBidsClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnSubmitBids).setOnClickListener(SubmitBidsClickListener(this))
    }

    /**
     * Refreshes the check-status text and the receiver-list section of the bidding
     * price view, based on the approval data and the current package stage.
     */
    private fun updateViewCheckStatus() {
        // Nothing changes while mData is null. When neither pending case below matches, the
        // receiver list keeps its current visibility.
        mData?.let { data ->
            if (data.isSendTPDTApproval == true && data.isApprovedByTenderManager == null) {
                // Sent to the tender department head with no manager decision yet: shows the count
                // of tpdtApproval people, and a tap opens the bottom sheet with that list. An
                // empty or null list hides the row.
                if (data.tpdtApproval?.isNotEmpty() == true) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.VISIBLE
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).text = String.format(getString(R.string.txt_total_list_receiver_person_title), data.tpdtApproval?.size)
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags = requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).setOnClickListener {
                        BiddingListPersonReceiverOfferBottomSheetDialog.newInstance(data.tpdtApproval, data.actionAllowed, data, this).showNow(childFragmentManager, BiddingListPersonReceiverOfferBottomSheetDialog::class.java.simpleName)
                    }
                } else
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
            } else if (data.isSendApproval == true && data.isApprovedByBoardOfDirector == null) {
                // Only checked when the first case does not match: sent for board approval with no
                // board decision, using gdApproval in the same way.
                if (data.gdApproval?.isNotEmpty() == true) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.VISIBLE
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).text = String.format(getString(R.string.txt_total_list_receiver_person_title), data.gdApproval?.size)
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags = requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    requireView().findViewById<CustomFontTextView>(R.id.tvNextListPerson).setOnClickListener {
                        BiddingListPersonReceiverOfferBottomSheetDialog.newInstance(data.gdApproval, data.actionAllowed, data, this).showNow(childFragmentManager, BiddingListPersonReceiverOfferBottomSheetDialog::class.java.simpleName)
                    }
                } else
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
            }
            // A listed stage with a non-null value shows that value after a "| " prefix. A null
            // value falls through to the order comparison in the else branch.
            if (mListCheckStatusPrice.contains((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) && (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value != null) {
                requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| ${(activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value}")
                // The receiver list is hidden when the stage value equals this literal, ignoring
                // case.
                if ((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.value.equals("Đã nộp hồ sơ dự thầu", ignoreCase = true)) {
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
                }
            } else {
                // Stages ranked at or after DaNopHSDT by CheckStatusPackage get the fixed
                // submitted label and no receiver list. Earlier stages get the other fixed label.
                if (CheckStatusPackage.getIdByPermissionKey((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) >= CheckStatusPackage.getIdByPermissionKey("DaNopHSDT")) {
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| Đã nộp hồ sơ dự thầu")
                    requireView().findViewById<LinearLayout>(R.id.viewShowListPersonReceiver).visibility = View.GONE
                } else
                    requireView().findViewById<CustomFontTextView>(R.id.tvStatusHSMT).text = StringUtils.setText("| Cần lập trình duyệt giá")
            }
        }
    }

    // Follows the same rules as updateViewCheckStatus, through synthetic view properties and the
    // package detail held by the activity. It stops at once when mData is null.
    private fun updateViewCheckStatusFromObject(packageObj: PackageObj) {
        val currentObj = mData ?: return

        // The flags are read as non-null booleans here; the tap listeners are built from the
        // current approval and this fragment.
        if (currentObj.isSendTPDTApproval && currentObj.isApprovedByTenderManager == null) {
            val listPerson = currentObj.tpdtApproval
            if (listPerson?.isNotEmpty() == true) {
                view!!.viewShowListPersonReceiver.visibility = View.VISIBLE
                view!!.tvNextListPerson.text =
                        String.format(getString(R.string.txt_total_list_receiver_person_title), listPerson.size)
                view!!.tvNextListPerson.paintFlags = view!!.tvNextListPerson.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                view!!.tvNextListPerson.setOnClickListener(TpdtApprovalFromObjectClickListener(currentObj, this))
            } else {
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
        } else if (currentObj.isSendApproval && currentObj.isApprovedByBoardOfDirector == null) {
            val listPerson = currentObj.gdApproval
            if (listPerson?.isNotEmpty() == true) {
                view!!.viewShowListPersonReceiver.visibility = View.VISIBLE
                view!!.tvNextListPerson.text =
                        String.format(getString(R.string.txt_total_list_receiver_person_title), listPerson.size)
                view!!.tvNextListPerson.paintFlags = view!!.tvNextListPerson.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                view!!.tvNextListPerson.setOnClickListener(GdApprovalFromObjectClickListener(currentObj, this))
            } else {
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
        }

        // The early return keeps the order comparison below from overwriting the label once a
        // listed stage has a value.
        if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.key in mListCheckStatusPrice) {
            if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.value != null) {
                view!!.tvStatusHSMT.text =
                        StringUtils.setText("| ${(activity as DetailsPackageActivity).packageDetail?.stageStatus?.value}")
                if ((activity as DetailsPackageActivity).packageDetail?.stageStatus?.value.equals("Đã nộp hồ sơ dự thầu",
                        true)) {
                    view!!.viewShowListPersonReceiver.visibility = View.GONE
                }
                // Without this return the when block would replace the stage's own value with one
                // of the fixed labels.
                return
            }
        }
        when {
            // Same ordering rule as updateViewCheckStatus: a rank at or after DaNopHSDT means the
            // submitted label and no receiver list.
            CheckStatusPackage.getIdByPermissionKey((activity as DetailsPackageActivity).packageDetail?.stageStatus?.key) >=
                    CheckStatusPackage.getIdByPermissionKey("DaNopHSDT") -> {
                view!!.tvStatusHSMT.text = StringUtils.setText("| Đã nộp hồ sơ dự thầu")
                view!!.viewShowListPersonReceiver.visibility = View.GONE
            }
            else -> view!!.tvStatusHSMT.text = StringUtils.setText("| Cần lập trình duyệt giá")
        }
    }

    // Stores data in mData first, so helpers called from here such as updateActionButtons see the
    // new approval. Null gives the empty state; otherwise every section, summary row, approval
    // mark and button is filled again from scratch.
    private fun initData(data: TenderPriceApproval?) {
        mData = data
        // The empty state removes the comment menu entry and hides the send and approve buttons,
        // and this time the no-data image is shown.
        if(data == null) {
            viewShowListPersonReceiver.visibility = View.GONE
            (activity as DetailsPackageActivity).showFabMenu4(false, 0, null, null)
            layoutNoData.visibility = View.VISIBLE
            mImvNoData.visibility = View.VISIBLE
            layoutData.visibility = View.GONE
            btnSend.visibility = View.GONE
            btnApprove.visibility = View.GONE
            btnUnApprove.visibility = View.GONE
        } else {
            (activity as DetailsPackageActivity).showFabMenu4(true, R.drawable.ic_comment, getString(R.string.txt_comment)) {

                //Sang tab comment
                btnSend.visibility = View.GONE
                // The menu action turns on comment mode. Every section and action button is
                // hidden, and layoutCommentHeader becomes the marker other code checks.
                btnApprove.visibility = View.GONE
                btnUnApprove.visibility = View.GONE
                btnCloseBids.visibility = View.GONE
                btnSubmitBids.visibility = View.GONE
                layoutProjectInfo.visibility = View.GONE
                layoutTechnicalInfo.visibility = View.GONE
                layoutContractCondition.visibility = View.GONE
                layoutTentativeTenderPrice.visibility = View.GONE
                layoutComment.visibility = View.GONE
                layoutCommentHeader.visibility = View.VISIBLE
                layoutWriteComment.visibility = View.VISIBLE
                tvNoDataComment.visibility = View.VISIBLE

                // The approval rows stay visible inside the hidden section area but cannot be
                // tapped while comments are shown.
                rbApprovedByTenderLeader.isEnabled = false
                rbUnapprovedByTenderLeader.isEnabled = false
                rbApprovedByTenderManager.isEnabled = false
                rbUnapprovedByTenderManager.isEnabled = false

                //region Get list comments
                layoutApprovingInfo.visibility = View.GONE
                separatorApprovingInfo.visibility = View.GONE
                tvApproveTime.visibility = View.GONE
                tvApproveTimeHeader.visibility = View.GONE
                tvApproveDate.visibility = View.GONE
                tvApproveDateHeader.visibility = View.GONE
                rbApprovedByDirector.isEnabled = false
                rbUnapprovedByDirector.isEnabled = false

                // Asks for the first page, index 0 with size 10. Without a package there is no id,
                // so writing is hidden too.
                if((activity as DetailsPackageActivity).packageDetail != null){
                    GetPriceApprovalCommentsTask(requireContext(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, 0, 10, this@PriceBrowserBiddingFragment).execute()
                } else {
                    layoutWriteComment.visibility = View.GONE
                }

                //endregion
            }
            // Only this branch reveals the data layout, which initComponents kept hidden.
            layoutNoData.visibility = View.GONE
            layoutData.visibility = View.VISIBLE

            //region Phần tổng hợp đơn giá đề xuất
            //Tên
            tvDocName.text = data.documentName
            tvLiveFormName.text = data.documentName

            // Each text goes through StringUtils, whose null handling decides what an absent field
            // shows.
            tvReviewTimeCount.text = StringUtils.toString(data.interviewTimes)
            tvPreparedBy.text = StringUtils.setText(data.createdEmployee?.name)
            tvOtherCompany.text = StringUtils.setText(data.otherCompany)
            // createdDate is in seconds and is multiplied by 1000 for milliseconds; for example
            // 1500000000 becomes 1500000000000 before conversion to local time.
            tvCreatedDate.text = StringUtils.getDateTimeStringFromTimestampFull(DateTimeUtils.toLocalTimeStampMillisecond(data.createdDate.times(1000)))
            // Shows the version number followed by a slash and the draft or official label, which
            // isDraftVersion chooses.
            tvDocStatus.text = "Version ${data.versionNumber}/" + (if (data.isDraftVersion) getString(R.string.txt_draft) else getString(R.string.txt_official))

            // The cost-of-capital row always shows the zero string in all four cells; only its
            // note comes from the data.
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_price_no_coefficient_yet))
            layoutTentativeTenderPriceCostOfCapital.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData1).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData2).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData3).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData4).setText(getString(R.string.txt_number_zero))
            // A null or empty note shows "N/A" after the note label. All summary rows follow this
            // rule.
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.costOfCapital?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.costOfCapital?.note)


            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_total_gia_von))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.baseTenderAmount))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData2).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.baseTenderGFA))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.alternativeTenderAmount))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData4).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.alternativeTenderGFA))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfCapital?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfCapital?.note)

            // Gross profit fills only cells 1 and 3 and hides the second group and their headers,
            // so it reads as one figure for the base tender and one for the alternative.
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_gross_profit))
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.GONE
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.baseTenderProfitCost))
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvData1Header).visibility = View.GONE
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.alternativeProfitCost))
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvData3Header).visibility = View.GONE
            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.note)

            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_total_price_go_submission_before_vat))
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderAmount))
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvData2).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderGFA))
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderAmount))
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvData4).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderGFA))
            layoutTentativeTenderPriceTotalCostOfSubmission.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfSubmission?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfSubmission?.note)

            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_vat))
            layoutTentativeTenderPriceVAT.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.GONE
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData1Header).visibility = View.GONE
            // A null VAT shows the zero string with no percent sign; otherwise the formatted value
            // gets "%".
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData1).setText(if (data.tentativeTenderPrice?.vat?.baseTenderProfitCost == null) getString(R.string.txt_number_zero) else "${StringUtils.formatPercent(data.tentativeTenderPrice?.vat?.baseTenderProfitCost)}%")
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData3Header).visibility = View.GONE
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData3).setText(if (data.tentativeTenderPrice?.vat?.alternativeProfitCost == null) getString(R.string.txt_number_zero) else "${StringUtils.formatPercent(data.tentativeTenderPrice?.vat?.alternativeProfitCost)}%")
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.vat?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.vat?.note)


            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_total_price_go_submission_after_vat))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            // The amount cells come straight from the with-VAT totals, but the area cells are
            // computed from the pre-VAT totals.
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.baseTenderAmount))
            // GFA with VAT is derived from the pre-VAT GFA (+10%)
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData2).setText(StringUtils.formatPriceByDouble((data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderGFA ?: 0.0).times(1.1)))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.alternativeTenderAmount))
            // For example, a pre-VAT alternative area value of 2000000 shows as 2200000; a null
            // value becomes 0.0 and shows as zero.
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData4).setText(StringUtils.formatPriceByDouble((data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderGFA ?: 0.0).times(1.1)))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.note)


            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_rate_precent_on_total_price_du_thau))
            // Each percent cell is profit cost × 10000 ÷ submission amount, rounded, then divided
            // by 100. For example, a profit of 150 on 1000 gives 1500, then 15.0%, and 1 on 3
            // gives 3333, then 33.33%. A null amount or profit shows the zero string.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            // Percentage of profit cost over submission amount, rounded to two decimals
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData1).setText(
                    "${if(data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderAmount == null) getString(R.string.txt_number_zero) else if (data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.baseTenderProfitCost == null) getString(R.string.txt_number_zero) else StringUtils.formatPercent(Math.round(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.baseTenderProfitCost!!.times(10000.0) / data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderAmount!!) / 100.0)}%"
            )
            // The area columns of this row have no percentage and always show the zero string.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData2).setText(getString(R.string.txt_number_zero))
            // Same formula for the alternative tender, using alternativeProfitCost over
            // alternativeTenderAmount.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData3).setText(
                    "${if(data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderAmount == null) getString(R.string.txt_number_zero) else if (data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.alternativeProfitCost == null) getString(R.string.txt_number_zero) else StringUtils.formatPercent(Math.round(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.alternativeProfitCost!!.times(10000.0) / data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderAmount!!) / 100.0)}%")
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData4).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.oAndPPercentOfTotalCost?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.oAndPPercentOfTotalCost?.note)
            // The last summary row hides its bottom separator.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<View>(R.id.separator).visibility = View.GONE



            //endregion

            if(data.projectInformation?.data != null){
                // A null section list sets the adapter to null. This also clears rows left over
                // from an earlier approval when initData runs again.
                rcProjectInfo.adapter = PriceApprovalProjectInfoAdapter(data.projectInformation!!.data!!)
            } else {
                rcProjectInfo.adapter = null
            }

            if(data.technique?.data != null){
                rcTechnicalInfo.adapter = PriceApprovalTechniqueAdapter(data.technique!!.data!!)
            } else {
                rcTechnicalInfo.adapter = null
            }

            if(data.contractCondition?.data != null){
                rcContractCondition.adapter = PriceApprovalContractConditionAdapter(data.contractCondition!!.data!!)
            } else {
                rcContractCondition.adapter = null
            }

            if(data.tentativeTenderPrice?.data != null){
                rcTentativeTenderPrice.adapter = PriceApprovalTentativeTenderPriceAdapter(data.tentativeTenderPrice!!.data!!)
            } else {
                rcTentativeTenderPrice.adapter = null
            }

            // The unit label gets the package floor area, formatted as a price, or the N/A string
            // when the area is null.
            tvProjectInfoUnit.text = getString(R.string.txt_gfa_m2) + (if((activity as DetailsPackageActivity).packageDetail?.floorArea == null) getString(R.string.txt_n_slash_a) else StringUtils.formatPriceByDouble((activity as DetailsPackageActivity).packageDetail?.floorArea))

            //region Phần thống kê sự đống thuận, và thời gian
            tvApproveDate.text = if(data.sendApprovalTime > 0) StringUtils.getDateStringFromTimestampFull(DateTimeUtils.toLocalTimeStampMillisecond(data.sendApprovalTime.times(1000))) else "N/A"
            // A null count shows the N/A string. The send date above shows "N/A" unless
            // sendApprovalTime, in seconds, is above 0.
            tvApproveTime.text = data.approvalTimes?.toString() ?: getString(R.string.txt_n_slash_a)

            // Each decision is a nullable flag: true selects the approve row, false the reject
            // row, and null leaves both unselected.
            rbApprovedByTenderLeader.isSelected = data.isApprovedByTenderLeader == true
            rbUnapprovedByTenderLeader.isSelected = data.isApprovedByTenderLeader == false

            rbApprovedByTenderManager.isSelected = data.isApprovedByTenderManager == true
            rbUnapprovedByTenderManager.isSelected = data.isApprovedByTenderManager == false

            rbApprovedByDirector.isSelected = data.isApprovedByBoardOfDirector == true
            rbUnapprovedByDirector.isSelected = data.isApprovedByBoardOfDirector == false
            // These headers are shown again because comment mode hides them.
            tvApproveDateHeader.visibility = View.VISIBLE
            tvApproveDate.visibility = View.VISIBLE
            tvApproveTimeHeader.visibility = View.VISIBLE
            tvApproveTime.visibility = View.VISIBLE

            // Runs after mData is set and the marks are drawn, and may show btnSend.
            updateActionButtons(data)
            //endregion

            //region Phần comment
            if (layoutCommentHeader.visibility == View.VISIBLE){
                // This must follow updateActionButtons: in comment mode it hides again any button
                // that call has just shown.
                btnSend.visibility = View.GONE
                btnApprove.visibility = View.GONE
                btnUnApprove.visibility = View.GONE
            }
            //endregion

        }
    }

    // Every task started here reports to this listener, so each request sets the loading flag and
    // shows the spinner.
    override fun onConnectionOpen(task: BaseTask<*>) {
        isLoading = true
        showLoading(true)
    }

    // Removes the comment menu entry that initData puts on the activity, so it does not outlive
    // this fragment.
    override fun onDetach() {
        val activity = activity as DetailsPackageActivity?
        if (activity != null)
            activity.showFabMenu4(false, 0, null, null)

        super.onDetach()
    }

    /**
     * Hiển thị thông tin duyệt giá, ẩn các thông tin không liên quan
     */
    private fun updateActionButtons(data: TenderPriceApproval?) {
        // Everything starts hidden or disabled, so each check below only has to turn controls on.
        // A null or draft approval therefore ends with no send button and all rows locked.
        btnSend.visibility = View.GONE
        btnApprove.visibility = View.GONE
        btnUnApprove.visibility = View.GONE
        rbApprovedByTenderLeader.isEnabled = false
        rbUnapprovedByTenderLeader.isEnabled = false
        rbApprovedByTenderManager.isEnabled = false
        rbUnapprovedByTenderManager.isEnabled = false
        rbApprovedByDirector.isEnabled = false
        rbUnapprovedByDirector.isEnabled = false
        tvApprovedByDirectorHeader.visibility = View.GONE
        rbApprovedByDirector.visibility = View.GONE
        rbUnapprovedByDirector.visibility = View.GONE

        // This repeats the hide from the reset above; the rest of the block only grants controls.
        if (data != null && !data.isDraftVersion) {
            btnSend.visibility = View.GONE

            // Gửi tới trình duyệt giá (hoặc gửi lại)
            if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "GuiDuyet") && data.isApprovedByBoardOfDirector == null) {
                // The send button needs the GuiDuyet permission and no board decision yet, and it
                // stays hidden once the stage is DaGuiDuyetTrinhDuyetGia.
                val statusKey = (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key
                // The same stage key is read again further down for the board check.
                if ("DaGuiDuyetTrinhDuyetGia" != statusKey) {
                    btnSend.visibility = View.VISIBLE

                    // Until it has gone to the tender department head, the button sends it there.
                    // Then a count above 1 selects the resend label, and a null count, 0 or 1
                    // the first send label.
                    btnSend.text = if (!data.isSendTPDTApproval) {
                        getString(R.string.txt_send_TDG_to_TPDT)
                    } else if (data.approvalTimes != null && data.approvalTimes!! > 1) {
                        getString(R.string.txt_send_again_TDG_to_BTDG)
                    } else {
                        getString(R.string.txt_send_TDG_to_BTDG)
                    }
                }
            }

            // Trưởng ban đấu thầu
            if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "DuyetTDGTNDuThau") || Utilities.isAdmin()) {
                // The tender leader rows are tappable for the DuyetTDGTNDuThau permission or an
                // admin, and only while both the leader and the board are undecided.
                rbApprovedByTenderLeader.isEnabled = data.isApprovedByTenderLeader == null && data.isApprovedByBoardOfDirector == null
                rbUnapprovedByTenderLeader.isEnabled = data.isApprovedByTenderLeader == null && data.isApprovedByBoardOfDirector == null
            }

            // Người duyệt thuộc bộ phận TPĐT
            val userId = SharedPreferenceHelper.getInstance().get(Constants.PREF_EMPLOYEES_ID)?.toInt()
            // Manager rows open only after the send to the department head, for a user whose
            // stored employee id is among tpdtApproval, or for an admin. They stay enabled until
            // the board decides, whether or not the manager has decided.
            if (data.isSendTPDTApproval && (mData?.tpdtApproval?.any { it.id == userId } == true || Utilities.isAdmin())) {
                rbApprovedByTenderManager.isEnabled = data.isApprovedByBoardOfDirector == null
                rbUnapprovedByTenderManager.isEnabled = data.isApprovedByBoardOfDirector == null
            }

            // Ban giám đốc
            val statusKey = (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key
            // The board row appears only at stage DaGuiDuyetTrinhDuyetGia, with leader and manager
            // both decided and the board undecided, and only for BTGD users or admins.
            if ("DaGuiDuyetTrinhDuyetGia" == statusKey && data.isApprovedByTenderLeader != null && data.isApprovedByTenderManager != null && data.isApprovedByBoardOfDirector == null
                && (mUserInfo?.department?.code == "BTGD" || Utilities.isAdmin())) {

                tvApprovedByDirectorHeader.visibility = View.VISIBLE
                rbApprovedByDirector.visibility = View.VISIBLE
                rbUnapprovedByDirector.visibility = View.VISIBLE
                // Being in BTGD is enough to see the row, but tapping it needs the user's id in
                // gdApproval, or admin rights.
                if (mData?.gdApproval?.any { it.id == userId } == true || Utilities.isAdmin()) {
                    rbApprovedByDirector.isEnabled = true
                    rbUnapprovedByDirector.isEnabled = true
                } else {
                    rbApprovedByDirector.isEnabled = false
                    rbUnapprovedByDirector.isEnabled = false
                }
            } else if (data.isApprovedByTenderManager != null && data.isApprovedByTenderLeader != null && data.isApprovedByBoardOfDirector != null) {
                // Once all three levels have decided, the board row is shown read-only and the
                // manager rows are locked as well.
                tvApprovedByDirectorHeader.visibility = View.VISIBLE
                rbApprovedByDirector.visibility = View.VISIBLE
                rbUnapprovedByDirector.visibility = View.VISIBLE
                rbApprovedByDirector.isEnabled = false
                rbUnapprovedByDirector.isEnabled = false
                rbApprovedByTenderManager.isEnabled = false
                rbUnapprovedByTenderManager.isEnabled = false
            }

        }

        // The separator shows if any of the three level headers is visible. Only the board header
        // is changed in this method; the other two keep their layout visibility.
        separatorApprovingInfo.visibility = if (tvApprovedByTenderLeaderHeader.visibility == View.VISIBLE
            || tvApprovedByTenderManagerHeader.visibility == View.VISIBLE
            || tvApprovedByDirectorHeader.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // Close bids is always hidden by this method. Submit bids appears only at stage ChotHoSo
        // and is enabled by the NopHSDT permission.
        btnCloseBids.visibility = View.GONE
        btnSubmitBids.visibility = if ((activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key == "ChotHoSo") View.VISIBLE else View.GONE
        btnSubmitBids.isEnabled = PackagePermission.checkPermissions("HSDT", "ChotVaNopHSDT", "NopHSDT")

        // GÓI THẦU BỊ HỦY
        if ("HuyThau" == (activity as DetailsPackageActivity).getPackageDetail()?.stageStatus?.key) {
            // This runs last so a cancelled package overrides every enable granted above, whatever
            // the permissions or flags.
            btnSend.visibility = View.GONE
            btnApprove.visibility = View.GONE
            btnUnApprove.visibility = View.GONE
            rbApprovedByTenderLeader.isEnabled = false
            rbUnapprovedByTenderLeader.isEnabled = false
            rbApprovedByTenderManager.isEnabled = false
            rbUnapprovedByTenderManager.isEnabled = false
            rbApprovedByDirector.isEnabled = false
            rbUnapprovedByDirector.isEnabled = false
        }
    }

    // Nothing happens until mCurrentTextView has been seeded. For example, with project info
    // tracked and technical info opened, project info goes back to regular, tracking moves to
    // technical info, and it becomes semibold.
    private fun setFontTextView(tvTitle: TextView, tvNumber: TextView, isOpen: Boolean) {
        if (mCurrentTextView != null) {
            mCurrentTextView?.apply { typeface = typeRegular }
            mCurrentNumberTextView?.apply {  typeface = typeRegular }

            // Ids are compared, so calling again for the tracked header only changes its weight
            // and never moves the tracking.
            if (mCurrentTextView?.id != tvTitle.id) {
                mCurrentTextView = tvTitle
                mCurrentNumberTextView = tvNumber
            }

            // Only the tracked pair is styled here; the reset above already made the previous pair
            // regular.
            if (isOpen) {
                mCurrentTextView?.apply { typeface = typeSemibold }
                mCurrentNumberTextView?.apply {  typeface = typeSemibold }
            } else {
                mCurrentTextView?.apply { typeface = typeRegular }
                mCurrentNumberTextView?.apply {  typeface = typeRegular }
            }
        }
    }

    //region callback methods

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Every success first stops the spinner and the pull-to-refresh indicator and clears the
        // loading flag, whatever the task type.
        showLoading(false)
        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
        isLoading = false

        // A null result goes through initData to the empty state. The section reset below still
        // opens project info on the hidden data layout.
        if (task is GetPriceApprovalTask) {
            initData(data as TenderPriceApproval?)
            //change icon expand group layout
            view!!.findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_expand_item)

            // init current text view
            mCurrentTextView = view!!.findViewById<TextView>(R.id.tvProjectInfoHeader)
            mCurrentNumberTextView = view!!.findViewById<TextView>(R.id.tvNumber1)
            // Tracking is seeded just before this call because setFontTextView ignores headers
            // while nothing is tracked; the call then makes project info semibold.
            setFontTextView(view!!.findViewById<TextView>(R.id.tvProjectInfoHeader), view!!.findViewById<TextView>(R.id.tvNumber1), true)

            view!!.findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            view!!.findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)

            view!!.findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)

            val currentActivity = activity as DetailsPackageActivity
            // Uses the activity's packageData; the status shown comes from mData and the
            // activity's package detail.
            updateViewCheckStatusFromObject(currentActivity.packageData)
        } else if (task is GetPriceApprovalCommentsTask) {
            // The refresh indicator is cleared a second time here; on this path the same change
            // has already been made above.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            currentPage = data as PageableResult<Comment, String, String>
            if (currentPage != null) {
                // Page 0 replaces the adapter, so a reload drops any earlier pages. Other pages
                // are appended to the existing data and the whole list is redrawn.
                if (currentPage!!.pageIndex == 0) {
                    mCommentAdapter = PriceApprovalCommentAdapter(ArrayList(currentPage!!.getItems()))
                    val rvComment = view!!.findViewById<RecyclerView>(R.id.rcComment)
                    rvComment?.adapter = mCommentAdapter
                } else {
                    if (currentPage != null && currentPage!!.getItems() != null) {
                        for (item in currentPage!!.getItems()) {
                            // Items are appended only when an adapter with data exists; otherwise
                            // the page is dropped.
                            if (mCommentAdapter != null && mCommentAdapter!!.data != null) {
                                mCommentAdapter!!.data!!.add(item)
                            }
                        }
                    }
                    if (mCommentAdapter != null) {
                        mCommentAdapter!!.notifyDataSetChanged()
                    }
                }

                // An adapter with at least one comment shows the list; otherwise the no-comments
                // text is shown.
                if (mCommentAdapter != null && mCommentAdapter!!.data != null && mCommentAdapter!!.data!!.size > 0) {
                    val layoutComment = view!!.findViewById<FrameLayout>(R.id.layoutComment)
                    layoutComment?.visibility = View.VISIBLE

                    val tvNoDataComment = view!!.findViewById<TextView>(R.id.tvNoDataComment)
                    tvNoDataComment?.visibility = View.GONE
                } else {
                    val layoutComment = view!!.findViewById<FrameLayout>(R.id.layoutComment)
                    layoutComment?.visibility = View.GONE

                    val tvNoDataComment = view!!.findViewById<TextView>(R.id.tvNoDataComment)
                    tvNoDataComment?.visibility = View.VISIBLE
                }
            }
        } else if (task is CreatePriceApprovalCommentTask) {
            // The input is cleared and the returned page replaces the list, so the new comment is
            // shown without a separate fetch.
            view!!.findViewById<EditText>(R.id.edtComment).setText("")
            currentPage = data as PageableResult<Comment, String, String>
            if (currentPage != null) {
                mCommentAdapter = PriceApprovalCommentAdapter(ArrayList(currentPage!!.getItems()))
                val rvComment = view!!.findViewById<RecyclerView>(R.id.rcComment)
                rvComment?.adapter = mCommentAdapter

                // After posting, the list is shown only when it is non-empty; an empty result
                // leaves both views unchanged.
                if (mCommentAdapter != null && mCommentAdapter!!.data != null && mCommentAdapter!!.data!!.size > 0) {
                    val layoutComment = view!!.findViewById<FrameLayout>(R.id.layoutComment)
                    layoutComment?.visibility = View.VISIBLE

                    val tvNoDataComment = view!!.findViewById<TextView>(R.id.tvNoDataComment)
                    tvNoDataComment.visibility = View.GONE
                }
            }
        } else if (task is SendPriceApprovalToTenderDepartmentTask) {
            // The flag is set locally instead of reloading. updateActionButtons then relabels the
            // send button for the board and can open the manager rows.
            if (mData != null) {
                mData!!.isSendTPDTApproval = true
            }
            updateActionButtons(mData)
        } else if (task is ApprovePriceApprovalByTenderLeaderTask) {
            // The toast depends on isStatusApproveTNDT, and the returned approval is redrawn
            // through initData.
            if (isStatusApproveTNDT) {
                toast(getString(R.string.txt_approval_success))
            } else {
                toast(getString(R.string.txt_not_approval_success))
            }

            // The server's approval replaces mData, so the new leader decision locks the rows
            // through updateActionButtons.
            initData(data as TenderPriceApproval?)
        } else if (task is ApprovePriceApprovalByTenderManagerTask) {
            if (isStatusApproveTPDT) {
                toast(getString(R.string.txt_approval_success))
            } else {
                toast(getString(R.string.txt_not_approval_success))
            }

            initData(data as TenderPriceApproval?)
        } else if (task is ApprovePriceApprovalByDirectorTask) {
            if (isStatusApproveBTGD) {
                toast(getString(R.string.txt_approval_success))
            } else {
                toast(getString(R.string.txt_not_approval_success))
            }

            // After the board decides, the stage is set from isAgreed: approved or needing
            // adjustment. The receiver list is redrawn against mData as it was before this result,
            // because initData runs afterwards.
            val tenderPriceApproval = data as TenderPriceApproval?
            if ((task as ApprovePriceApprovalByDirectorTask).isAgreed) {
                // changePackageDetailStatus writes this key as both code and key, and the escaped
                // text as the stage value used by the status label.
                changePackageDetailStatus("DaDuyetTrinhDuyetGia", "\u0110\u00e3 duy\u1ec7t tr\u00ecnh duy\u1ec7t gi\u00e1")
            } else {
                changePackageDetailStatus("CanDieuChinhTrinhDuyetGia", "C\u1ea7n \u0111i\u1ec1u ch\u1ec9nh tr\u00ecnh duy\u1ec7t gi\u00e1")
            }
            updateViewCheckStatus()
            initData(tenderPriceApproval)
        } else if (task is SendPriceApprovalToDirectorTask || task is ResendPriceApprovalToDirectorTask) {
            // Sending and resending end the same way: the stage becomes DaGuiDuyetTrinhDuyetGia,
            // which hides the send button, and the package is fetched again from the server.
            val tenderPriceApproval = data as TenderPriceApproval?

            changePackageDetailStatus("DaGuiDuyetTrinhDuyetGia", "\u0110\u00e3 g\u1eedi tr\u00ecnh duy\u1ec7t gi\u00e1")
            // The fetch answers later in the GetPackageDetailTask branch; the two calls below use
            // the stage set just above.
            getDetailPackage()
            updateViewCheckStatus()
            initData(tenderPriceApproval)
        } else if (task is CloseBidsTask) {
            // Moving to stage ChotHoSo makes updateActionButtons show the submit button.
            changePackageDetailStatus("ChotHoSo", "\u0110\u00e3 ch\u1ed1t h\u1ed3 s\u01a1 d\u1ef1 th\u1ea7u")
            updateViewCheckStatus()
            updateActionButtons(mData)
        } else if (task is SubmitBidsTask) {
            // Submitting sets stage DaNopHSDT, which hides the submit button and the receiver
            // list.
            changePackageDetailStatus("DaNopHSDT", "\u0110\u00e3 n\u1ed9p h\u1ed3 s\u01a1 d\u1ef1 th\u1ea7u")
            updateViewCheckStatus()
            updateActionButtons(mData)

            // The parent is asked to update its status tab; a missing parent is skipped.
            val parentFragment = parentFragment as BiddingFragment?
            parentFragment?.updateStatusTab()
        } else if (task is GetPackageDetailTask) {
            // The package object is replaced on the activity only on success and only if the
            // activity is still a DetailsPackageActivity; the status view is then redrawn.
            showLoading(false)
            val packageDetailOutput = data as PackageDetailOutput
            if (packageDetailOutput.success && packageDetailOutput.packageObj != null) {
                //update packagedetailobject
                val tmp = packageDetailOutput.packageObj
                if (activity != null && activity is DetailsPackageActivity && tmp != null) {
                    val tmp1 = activity as DetailsPackageActivity
                    tmp1.resetPackageObj(tmp)
                }

                // Called with the fetched object, while the status itself is read from mData and
                // the activity's package detail set just above.
                updateViewCheckStatusFromObject(packageDetailOutput.packageObj)
            }
        }
    }

    // Stores the new stage (code and key) and its display text on the package held by the activity
    private fun changePackageDetailStatus(code: String, value: String) {
        (activity as DetailsPackageActivity).packageDetail?.stageStatus?.code = code
        (activity as DetailsPackageActivity).packageDetail?.stageStatus?.key = code
        (activity as DetailsPackageActivity).packageDetail?.stageStatus?.value = value
    }

    // Every failure clears the spinners and the loading flag, so scrolling can ask for comments
    // again.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception?) {
        view!!.refreshLayout.isRefreshing = false
        showLoading(false)
        isLoading = false
        // Only a failed approval load falls back to the empty state; other failures keep the
        // current screen.
        if (task is GetPriceApprovalTask) {
            initData(null)
        }
        // A null exception shows the text "null", since toString on a null reference returns that
        // in Kotlin.
        showAlert(exception?.message ?: exception.toString())
    }

    // Only RESULT_OK is handled. Code 100 sends to the tender department head and code 101 sends
    // or resends to the board. Each stops quietly on a missing extra, an empty selection or no
    // package detail.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK -> when (requestCode) {
                100 -> {
                    // The chooser returns the selected employee ids as a serializable list under
                    // the "data" extra.
                    if (data == null || !data.hasExtra("data")) {
                        return
                    }
                    // The cast assumes the extra holds an ArrayList of Int.
                    val selectedIDs: ArrayList<Int> = data.getSerializableExtra("data") as ArrayList<Int>
                    if (selectedIDs.isEmpty()) {
                        return
                    }
                    if ((activity as DetailsPackageActivity).packageDetail == null) {
                        return
                    }
                    // No task starts when mData is null; otherwise the request carries the
                    // package's bidOpportunityId, the approval id and the chosen ids.
                    mData?.let { it ->
                        SendPriceApprovalToTenderDepartmentTask(requireActivity(),
                                (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                selectedIDs, this).execute()
                    }
                }
                101 -> {
                    if (data == null || !data.hasExtra("data")) {
                        return
                    }
                    val selectedIDs: ArrayList<Int> = data.getSerializableExtra("data") as ArrayList<Int>
                    if (selectedIDs.isEmpty()) {
                        return
                    }
                    if ((activity as DetailsPackageActivity).packageDetail == null) {
                        return
                    }
                    // For example, approvalTimes 3 picks ResendPriceApprovalToDirectorTask, while
                    // null or 1 picks SendPriceApprovalToDirectorTask. This matches the send
                    // button label.
                    val approval = mData?.approvalTimes
                    // As the button's label: a count above 1 resends, a null count, 0 or 1 sends.
                    if (approval == null || approval <= 1) {
                        mData?.let { it ->
                            SendPriceApprovalToDirectorTask(requireActivity(),
                                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                    selectedIDs, this).execute()
                        }
                    } else {
                        mData?.let { it ->
                            ResendPriceApprovalToDirectorTask(requireActivity(),
                                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, it.id,
                                    selectedIDs, this).execute()
                        }
                    }
                }
            }
        }
    }

    // Runs on AsyncTask's thread pool rather than the default serial executor, so it does not wait
    // behind other queued tasks. The id is passed as a string.
    private fun getDetailPackage() {
        GetPackageDetailTask(mContext!!, (activity as DetailsPackageActivity).packageDetail?.bidOpportunityId.toString(),
                this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    // BaseFragment inflates this layout.
    override fun initLayout(): Int {
        return R.layout.fragment_price_bidding
    }

    private object Config {
        const val PAGE_SIZE: Int = 10
    }

    // Reload for the broadcast: the same permission rule as initComponents decides whether any
    // request is made.
    private fun reloadDataRefresh() {
        // Without the view permission only the BTGD department may reload; others just stop the spinner
        if (PackagePermission.checkPermissions("HSDT", "TrinhDuyetGia", "XemTDG") ||
            mUserInfo?.department?.code == "BTGD") {
            // Both tracked headers go back to regular because a fresh approval load seeds and
            // restyles project info.
            mCurrentTextView?.setTypeface(typeRegular)
            mCurrentNumberTextView?.setTypeface(typeRegular)

            // In comment mode only page 0 of the comments is fetched again; the approval itself is
            // not reloaded.
            if (view!!.findViewById<LinearLayout>(R.id.layoutCommentHeader).visibility == View.VISIBLE) {
                GetPriceApprovalCommentsTask(
                    requireContext(),
                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    0,
                    10,
                    this
                ).execute()
            } else {
                // Outside comment mode the whole approval is reloaded, and its result resets the
                // sections and fonts.
                GetPriceApprovalTask(
                    requireContext(),
                    (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                    this
                ).execute()
            }
        } else {
            // Without permission no request is made; the refresh indicator is turned off after 100
            // ms on the refresh layout's own queue.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                    false
            }, 100)
        }
    }
}
