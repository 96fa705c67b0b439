package com.welvano.hbctender.fragments.biddings

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.ChooseEmployeesActivity
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.tasks.CreatePriceApprovalCommentTask
import com.welvano.hbctender.tasks.GetPriceApprovalCommentsTask
import com.welvano.hbctender.views.CustomFontButton
import com.welvano.hbctender.views.CustomFontTextView

/**
 * Price approval tab of a bidding package. It shows four collapsible sections, a paged comment
 * panel and the approval action buttons. It is the ApiListener for both comment tasks, so results
 * of either kind come back through the same callback.
 */
class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {

    private var mData: TenderPriceApproval? = null
    /**
     * The last comment page received. It stays null until the first page arrives, and the scroll
     * listener will not request more pages while it is null.
     */
    private var currentPage: PageableResult<Comment, String, String>? = null
    /**
     * Read by the scroll listener. While this is true, no new page request is started.
     */
    private var isLoading = false

    /**
     * The four section listeners work as an accordion. Opening a section collapses the other
     * three. Closing a section only touches that section.
     */
    private val onTentativeTenderPrice = View.OnClickListener {

        val data = requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData)
        // The toggle is keyed on GONE only. An INVISIBLE section counts as open and will be closed
        // on tap.
        if (data.visibility == View.GONE) {
            data.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_expand_item)

            // Marks the header and its number label as the active section. false in the collapse
            // branch reverts them.
            setFontTextView(requireView().findViewById(R.id.tvTentativeTenderPriceHeader), requireView().findViewById(R.id.tvNumber4), true)

            requireView().findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.GONE
            // The project info description is hidden along with its list, so project info fully
            // closes here too.
            requireView().findViewById<CustomFontTextView>(R.id.tvProjectInfoDescription).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            requireView().findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)
        } else {

            setFontTextView(requireView().findViewById(R.id.tvTentativeTenderPriceHeader), requireView().findViewById(R.id.tvNumber4), false)

            requireView().findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)

        }

    }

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

    /**
     * Must run after the fragment view exists, because requireView() throws before onCreateView or
     * after the view is destroyed.
     */
    override fun addListener() {

        requireView().findViewById<ConstraintLayout>(R.id.layoutProjectInfoHeader).setOnClickListener(onProjectInfo)
        requireView().findViewById<ConstraintLayout>(R.id.layoutTechnicalInfoHeader).setOnClickListener(onTechnicalInfo)
        requireView().findViewById<ConstraintLayout>(R.id.layoutContractConditionHeader).setOnClickListener(onContractCondition)
        requireView().findViewById<ConstraintLayout>(R.id.layoutTentativeTenderPriceHeader).setOnClickListener(onTentativeTenderPrice)
        // Loads the next page of comments when scrolled close to the bottom
        requireView().findViewById<NestedScrollView>(R.id.layoutData).setOnScrollChangeListener { _, _, _, _, _ ->

            if (requireView().findViewById<NestedScrollView>(R.id.layoutData).getChildAt(requireView().findViewById<NestedScrollView>(R.id.layoutData).childCount - 1).bottom - (requireView().findViewById<NestedScrollView>(R.id.layoutData).height
                            + requireView().findViewById<NestedScrollView>(R.id.layoutData).scrollY) <= 100) {
                // Only one page request may start at a time, and only while the comment panel is
                // open. A null currentPage (nothing loaded yet) or a last page with hasNextPage
                // false stops paging. The next page index is the last received plus one, with 10
                // comments per page.
                if (!isLoading && requireView().findViewById<LinearLayout>(R.id.layoutCommentHeader).visibility == View.VISIBLE && currentPage != null && currentPage!!.hasNextPage) {
                    // The host activity must be a DetailsPackageActivity with packageDetail set,
                    // or the cast or the !! throws.
                    GetPriceApprovalCommentsTask(requireContext(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId,
                            currentPage!!.pageIndex + 1, 10, this).execute()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.btnSendComment).setOnClickListener {
            // Trimmed first, so whitespace-only input is rejected as empty.
            val comment = requireView().findViewById<EditText>(R.id.edtComment).text.toString().trim()
            if (comment.isEmpty()) {
                Toast.makeText(activity, R.string.msg_input_content, Toast.LENGTH_LONG).show()
            } else {
                (activity as BaseActivity).hideKeyBoard()
                // 10 is the same page size used by the scroll paging, so the refreshed list lines
                // up with later pages.
                CreatePriceApprovalCommentTask(requireActivity(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, comment, 10, this).execute()
            }
        }

        // Leaves comment mode and restores the four sections and the approval info. Hiding
        // layoutCommentHeader also stops scroll paging, since the load check requires it to be
        // visible.
        requireView().findViewById<CustomFontTextView>(R.id.tvCloseComment).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.layoutProjectInfo).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutTentativeTenderPrice).visibility = View.VISIBLE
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

            // Recomputes the action buttons from the current approval data, which may still be
            // null here.
            updateActionButtons(mData)
            (activity as BaseActivity).hideKeyBoard()
        }

        // Refresh is delegated to the parent. The cast throws if this fragment is not hosted by a
        // BiddingFragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            (parentFragment as BiddingFragment).reloadTabStatus()
        }
        requireView().findViewById<CustomFontButton>(R.id.btnSend).setOnClickListener {
            // A null from either check means that decision is not there yet, and either one is
            // enough to block sending. When mData is null both are null, so the alert is shown
            // too.
            if ((mData?.isApprovedByTenderLeader() == null || mData?.isApprovedByTenderManager() == null)) {
                showAlert(R.string.msg_not_approved_price_approval)
            } else {
                val intent = Intent(activity, ChooseEmployeesActivity::class.java)
                // The extras are read by ChooseEmployeesActivity under these exact keys.
                intent.putExtra("title", "Gửi Trình duyệt giá đến Ban TGĐ")
                intent.putExtra("department_no", "BTGD")
                // The location key may be null when packageDetail or its location is null. The
                // extra is still put.
                intent.putExtra("location_id", (activity as DetailsPackageActivity).packageDetail?.location?.key)
                // The result comes back tagged with request code 101.
                startActivityForResult(intent, 101)
            }
        }
        // Each approve/unapprove choice gets its own listener object. All of them are handed this
        // fragment.
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByTenderLeader).setOnClickListener(ApprovedByTenderLeaderClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByTenderLeader).setOnClickListener(UnapprovedByTenderLeaderClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByTenderManager).setOnClickListener(ApprovedByTenderManagerClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByTenderManager).setOnClickListener(UnapprovedByTenderManagerClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbApprovedByDirector).setOnClickListener(ApprovedByDirectorClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.rbUnapprovedByDirector).setOnClickListener(UnapprovedByDirectorClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnApprove).setOnClickListener(ApproveClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnUnApprove).setOnClickListener(UnApproveClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnCloseBids).setOnClickListener(CloseBidsClickListener(this))
        requireView().findViewById<CustomFontButton>(R.id.btnSubmitBids).setOnClickListener(SubmitBidsClickListener(this))
    }
}
