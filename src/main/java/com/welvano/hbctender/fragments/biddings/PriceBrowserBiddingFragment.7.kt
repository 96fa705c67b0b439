package com.welvano.hbctender.fragments.biddings

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.PriceApprovalCommentAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.models.PageableResult
import com.welvano.hbctender.models.TenderPriceApproval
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
import java.util.ArrayList

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any> {
    internal var mData: TenderPriceApproval? = null

    private var mCommentAdapter: PriceApprovalCommentAdapter? = null
    private var currentPage: PageableResult<Comment, String, String>? = null
    private var isLoading: Boolean = false

    private var mCurrentTextView: TextView? = null
    private var mCurrentNumberTextView: TextView? = null

    internal var isStatusApproveTNDT: Boolean = false
    internal var isStatusApproveTPDT: Boolean = false
    internal var isStatusApproveBTGD: Boolean = false

    //region callback methods

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        // Loading, refresh and paging state are cleared before dispatch, so every task type,
        // including unhandled ones, stops the spinners.
        showLoading(false)
        // The view is dereferenced with !!, so a reply arriving after the view is destroyed
        // throws.
        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
        isLoading = false

        if (task is GetPriceApprovalTask) {
            initData(data as TenderPriceApproval?)
            //change icon expand group layout
            view!!.findViewById<RecyclerView>(R.id.rcProjectInfo).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.seperatorProjectInfo).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imvProjectInfoDropDown).setImageResource(R.drawable.ic_expand_item)

            // init current text view
            mCurrentTextView = view!!.findViewById<TextView>(R.id.tvProjectInfoHeader)
            // These track the currently expanded section header. On load, project info starts
            // expanded and is styled as selected.
            mCurrentNumberTextView = view!!.findViewById<TextView>(R.id.tvNumber1)
            setFontTextView(view!!.findViewById<TextView>(R.id.tvProjectInfoHeader), view!!.findViewById<TextView>(R.id.tvNumber1), true)

            // The other sections start collapsed, matching the collapse icon.
            view!!.findViewById<RecyclerView>(R.id.rcTechnicalInfo).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorTechnicalInfo).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvTechnicalInfoDropDown).setImageResource(R.drawable.ic_collapse_item)

            view!!.findViewById<RecyclerView>(R.id.rcContractCondition).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorContractCondition).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvContractConditionDropDown).setImageResource(R.drawable.ic_collapse_item)

            view!!.findViewById<LinearLayout>(R.id.layoutTentativeTenderPriceData).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.seperatorTentativeTenderPrice).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imvTentativeTenderPriceDropDown).setImageResource(R.drawable.ic_collapse_item)

            // This assumes the fragment is hosted by DetailsPackageActivity; any other host throws
            // here.
            val currentActivity = activity as DetailsPackageActivity
            updateViewCheckStatusFromObject(currentActivity.packageData)
        } else if (task is GetPriceApprovalCommentsTask) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            currentPage = data as PageableResult<Comment, String, String>
            if (currentPage != null) {
                // Page 0 replaces the adapter with a fresh copy of the items, and later pages
                // append to that copy. Copying into an ArrayList keeps the adapter's list
                // growable, whatever list type the page returns.
                if (currentPage!!.pageIndex == 0) {
                    mCommentAdapter = PriceApprovalCommentAdapter(ArrayList(currentPage!!.getItems()))
                    val rvComment = view!!.findViewById<RecyclerView>(R.id.rcComment)
                    rvComment?.adapter = mCommentAdapter
                } else {
                    if (currentPage != null && currentPage!!.getItems() != null) {
                        for (item in currentPage!!.getItems()) {
                            if (mCommentAdapter != null && mCommentAdapter!!.getData() != null) {
                                mCommentAdapter!!.getData()!!.add(item)
                            }
                        }
                    }
                    if (mCommentAdapter != null) {
                        mCommentAdapter!!.notifyDataSetChanged()
                    }
                }

                // Switch between the list and the empty-text after the merge, so an empty first
                // page shows the empty-text.
                if (mCommentAdapter != null && mCommentAdapter!!.getData() != null && mCommentAdapter!!.getData()!!.size > 0) {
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
            view!!.findViewById<EditText>(R.id.edtComment).setText("")
            // The reply holds the full comment list, so the adapter is rebuilt rather than
            // appended to.
            currentPage = data as PageableResult<Comment, String, String>
            if (currentPage != null) {
                mCommentAdapter = PriceApprovalCommentAdapter(ArrayList(currentPage!!.getItems()))
                val rvComment = view!!.findViewById<RecyclerView>(R.id.rcComment)
                rvComment?.adapter = mCommentAdapter

                // The list is shown only when non-empty. An empty result leaves the list and
                // empty-text visibility as they were.
                if (mCommentAdapter != null && mCommentAdapter!!.getData() != null && mCommentAdapter!!.getData()!!.size > 0) {
                    val layoutComment = view!!.findViewById<FrameLayout>(R.id.layoutComment)
                    layoutComment?.visibility = View.VISIBLE

                    val tvNoDataComment = view!!.findViewById<TextView>(R.id.tvNoDataComment)
                    tvNoDataComment.visibility = View.GONE
                }
            }
        } else if (task is SendPriceApprovalToTenderDepartmentTask) {
            if (mData != null) {
                // Only the local flag is set; nothing is reloaded from the server, so the buttons
                // are redrawn from this in-memory object.
                mData!!.sendTPDTApproval = true
            }
            updateActionButtons(mData)
        } else if (task is ApprovePriceApprovalByTenderLeaderTask) {
            // The toast follows the flag set before the request was sent, not anything in the
            // response.
            if (isStatusApproveTNDT) {
                toast(getString(R.string.txt_approval_success))
            } else {
                toast(getString(R.string.txt_not_approval_success))
            }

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

            val tenderPriceApproval = data as TenderPriceApproval?
            if ((task as ApprovePriceApprovalByDirectorTask).isAgreed) {
                changePackageDetailStatus("DaDuyetTrinhDuyetGia", "\u0110\u00e3 duy\u1ec7t tr\u00ecnh duy\u1ec7t gi\u00e1")
            } else {
                changePackageDetailStatus("CanDieuChinhTrinhDuyetGia", "C\u1ea7n \u0111i\u1ec1u ch\u1ec9nh tr\u00ecnh duy\u1ec7t gi\u00e1")
            }
            // Order matters: the stage is first written onto the activity's package, and only then
            // does updateViewCheckStatus read it. initData runs last with the returned approval.
            updateViewCheckStatus()
            initData(tenderPriceApproval)
        } else if (task is SendPriceApprovalToDirectorTask || task is ResendPriceApprovalToDirectorTask) {
            val tenderPriceApproval = data as TenderPriceApproval?

            changePackageDetailStatus("DaGuiDuyetTrinhDuyetGia", "\u0110\u00e3 g\u1eedi tr\u00ecnh duy\u1ec7t gi\u00e1")
            // This re-fetches the package. Its reply arrives in the GetPackageDetailTask branch,
            // which replaces the activity's package and refreshes the status view again from the
            // server copy.
            getDetailPackage()
            updateViewCheckStatus()
            initData(tenderPriceApproval)
        } else if (task is CloseBidsTask) {
            changePackageDetailStatus("ChotHoSo", "\u0110\u00e3 ch\u1ed1t h\u1ed3 s\u01a1 d\u1ef1 th\u1ea7u")
            updateViewCheckStatus()
            updateActionButtons(mData)
        } else if (task is SubmitBidsTask) {
            changePackageDetailStatus("DaNopHSDT", "\u0110\u00e3 n\u1ed9p h\u1ed3 s\u01a1 d\u1ef1 th\u1ea7u")
            updateViewCheckStatus()
            updateActionButtons(mData)

            // The parent must be a BiddingFragment or absent. When absent, the tab update is
            // skipped.
            val parentFragment = parentFragment as BiddingFragment?
            parentFragment?.updateStatusTab()
        } else if (task is GetPackageDetailTask) {
            showLoading(false)
            val packageDetailOutput = data as PackageDetailOutput
            if (packageDetailOutput.success && packageDetailOutput.packageObj != null) {
                //update packagedetailobject
                val tmp = packageDetailOutput.packageObj
                // The is-check also covers a detached fragment, where activity is null.
                if (activity != null && activity is DetailsPackageActivity && tmp != null) {
                    val tmp1 = activity as DetailsPackageActivity
                    // The activity's package is replaced before the status view is rebuilt from
                    // the same object.
                    tmp1.resetPackageObj(tmp)
                }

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

}
