package com.welvano.hbctender.fragments.biddings

import android.view.View
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.PriceApprovalContractConditionAdapter
import com.welvano.hbctender.adapters.PriceApprovalProjectInfoAdapter
import com.welvano.hbctender.adapters.PriceApprovalTechniqueAdapter
import com.welvano.hbctender.adapters.PriceApprovalTentativeTenderPriceAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.TenderPriceApproval
import com.welvano.hbctender.tasks.GetPriceApprovalCommentsTask
import com.welvano.hbctender.utils.DateTimeUtils
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import kotlinx.android.synthetic.main.fragment_price_browser_bidding.*

class PriceBrowserBiddingFragment : BaseFragment(), ApiListener<Any>{

    companion object {
        /**
         * This takes no arguments. The data arrives later through initData.
         */
        fun newInstance(): PriceBrowserBiddingFragment {
            return PriceBrowserBiddingFragment()
        }
    }


    // This holds the last value passed to initData, including null.
    var mData:TenderPriceApproval? = null
    private fun initData(data: TenderPriceApproval?) {
        mData = data
        if(data == null) {
            // In the empty state, the FAB action is switched off with no icon, label or handler,
            // and all send and approval buttons are hidden.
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

                // The approval radio buttons are disabled in comment mode, so the selections can
                // be seen but not changed.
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

                // The comments request needs the package's bidOpportunityId. Without a package
                // detail no request is made, and the write-comment area is hidden so no comment
                // can be entered.
                if((activity as DetailsPackageActivity).packageDetail != null){
                    // The result comes back to this fragment through its ApiListener<Any>
                    // implementation.
                    GetPriceApprovalCommentsTask(requireContext(), (activity as DetailsPackageActivity).packageDetail!!.bidOpportunityId, 0, 10, this@PriceBrowserBiddingFragment).execute()
                } else {
                    layoutWriteComment.visibility = View.GONE
                }

                //endregion
            }
            // Everything from here runs at bind time. The block passed to showFabMenu4 runs only
            // when that action is triggered, not during initData.
            layoutNoData.visibility = View.GONE
            layoutData.visibility = View.VISIBLE

            //region Phần tổng hợp đơn giá đề xuất
            //Tên
            tvDocName.text = data.documentName
            tvLiveFormName.text = data.documentName

            tvReviewTimeCount.text = StringUtils.toString(data.interviewTimes)
            tvPreparedBy.text = StringUtils.setText(data.createdEmployee?.name)
            tvOtherCompany.text = StringUtils.setText(data.otherCompany)
            // createdDate is multiplied by 1000 before the local-time conversion, as a seconds
            // value turned into milliseconds. The same factor is applied to sendApprovalTime.
            tvCreatedDate.text = StringUtils.getDateTimeStringFromTimestampFull(DateTimeUtils.toLocalTimeStampMillisecond(data.createdDate.times(1000)))
            // The result reads, for example, "Version 3/" followed by either the draft or the
            // official string.
            tvDocStatus.text = "Version ${data.versionNumber}/" + (if (data.isDraftVersion) getString(R.string.txt_draft) else getString(R.string.txt_official))

            // The cost-of-capital row always shows zero in all four columns. Only its note comes
            // from the data.
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_price_no_coefficient_yet))
            layoutTentativeTenderPriceCostOfCapital.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData1).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData2).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData3).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData4).setText(getString(R.string.txt_number_zero))
            // The note falls back to "N/A" when it is null or empty. Every row below uses the same
            // rule.
            layoutTentativeTenderPriceCostOfCapital.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.costOfCapital?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.costOfCapital?.note)


            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_total_gia_von))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.baseTenderAmount))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData2).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.baseTenderGFA))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.alternativeTenderAmount))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvData4).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfCapital?.alternativeTenderGFA))
            layoutTentativeTenderPriceTotalCostOfCapital.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfCapital?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfCapital?.note)

            layoutTentativeTenderPriceTotalCostOfCapitalProfitCost.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_gross_profit))
            // The profit row fills only tvData1 and tvData3. The second content line and both
            // headers are hidden so that the two remaining cells stand alone.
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
            // A null VAT rate shows the plain zero string with no "%" suffix. Only a non-null rate
            // is passed to formatPercent and gets "%" appended.
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData1).setText(if (data.tentativeTenderPrice?.vat?.baseTenderProfitCost == null) getString(R.string.txt_number_zero) else "${StringUtils.formatPercent(data.tentativeTenderPrice?.vat?.baseTenderProfitCost)}%")
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData3Header).visibility = View.GONE
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvData3).setText(if (data.tentativeTenderPrice?.vat?.alternativeProfitCost == null) getString(R.string.txt_number_zero) else "${StringUtils.formatPercent(data.tentativeTenderPrice?.vat?.alternativeProfitCost)}%")
            layoutTentativeTenderPriceVAT.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.vat?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.vat?.note)


            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_total_price_go_submission_after_vat))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData1).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.baseTenderAmount))
            // GFA with VAT is derived from the pre-VAT GFA (+10%)
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData2).setText(StringUtils.formatPriceByDouble((data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderGFA ?: 0.0).times(1.1)))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData3).setText(StringUtils.formatPriceByDouble(data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.alternativeTenderAmount))
            // The alternative GFA with VAT is also derived from the pre-VAT value, not read from
            // totalCostOfSubmissionWithVAT. For example, 1000.0 becomes 1100.0. A null GFA falls
            // back to 0.0 and so shows as zero.
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvData4).setText(StringUtils.formatPriceByDouble((data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderGFA ?: 0.0).times(1.1)))
            layoutTentativeTenderPriceTotalCostOfSubmissionWithVAT.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.totalCostOfSubmissionWithVAT?.note)


            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvName).setText(getString(R.string.txt_rate_precent_on_total_price_du_thau))
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<LinearLayout>(R.id.layoutContent2).visibility = View.VISIBLE
            // Percentage of profit cost over submission amount, rounded to two decimals
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData1).setText(
                    "${if(data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderAmount == null) getString(R.string.txt_number_zero) else if (data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.baseTenderProfitCost == null) getString(R.string.txt_number_zero) else StringUtils.formatPercent(Math.round(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.baseTenderProfitCost!!.times(10000.0) / data.tentativeTenderPrice?.totalCostOfSubmission?.baseTenderAmount!!) / 100.0)}%"
            )
            // The GFA columns of the percentage row always show zero, whatever the data holds.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData2).setText(getString(R.string.txt_number_zero))
            // Same rule as the base-tender percentage above. For example, a profit of 150.0 over
            // an amount of 1000.0 gives round(1500000.0 / 1000.0) = 1500, then 1500 / 100.0 =
            // 15.0, which is shown as that value followed by "%". The null checks do not catch a
            // zero amount. The double division then gives Infinity or NaN, and Math.round turns
            // these into Long.MAX_VALUE or 0.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData3).setText(
                    "${if(data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderAmount == null) getString(R.string.txt_number_zero) else if (data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.alternativeProfitCost == null) getString(R.string.txt_number_zero) else StringUtils.formatPercent(Math.round(data.tentativeTenderPrice?.totalCostOfCapitalProfitCost?.alternativeProfitCost!!.times(10000.0) / data.tentativeTenderPrice?.totalCostOfSubmission?.alternativeTenderAmount!!) / 100.0)}%")
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvData4).setText(getString(R.string.txt_number_zero))
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<CustomFontTextView>(R.id.tvNote).setText(getString(R.string.tv_note) + ": " + if (data.tentativeTenderPrice?.oAndPPercentOfTotalCost?.note.isNullOrEmpty()) "N/A" else data.tentativeTenderPrice?.oAndPPercentOfTotalCost?.note)
            // Only this row hides its separator.
            layoutTentativeTenderPriceoAndPPercentOfTotalCost.findViewById<View>(R.id.separator).visibility = View.GONE



            //endregion

            if(data.projectInformation?.data != null){
                // The adapter is replaced on every bind. When a section has no data, its adapter
                // is set to null so the rows from a previous bind do not stay on screen.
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

            // When the package has no floor area, the N/A string is appended after the GFA label
            // in place of a number.
            tvProjectInfoUnit.text = getString(R.string.txt_gfa_m2) + (if((activity as DetailsPackageActivity).packageDetail?.floorArea == null) getString(R.string.txt_n_slash_a) else StringUtils.formatPriceByDouble((activity as DetailsPackageActivity).packageDetail?.floorArea))

            //region Phần thống kê sự đống thuận, và thời gian
            tvApproveDate.text = if(data.sendApprovalTime > 0) StringUtils.getDateStringFromTimestampFull(DateTimeUtils.toLocalTimeStampMillisecond(data.sendApprovalTime.times(1000))) else "N/A"
            // A null approval count shows the N/A string resource. The approval date above uses a
            // literal "N/A" when sendApprovalTime is zero or negative.
            tvApproveTime.text = data.approvalTimes?.toString() ?: getString(R.string.txt_n_slash_a)

            // The flags are nullable Booleans. Null selects neither button in the pair, true
            // selects only the approved one, and false selects only the unapproved one.
            rbApprovedByTenderLeader.isSelected = data.isApprovedByTenderLeader == true
            rbUnapprovedByTenderLeader.isSelected = data.isApprovedByTenderLeader == false

            rbApprovedByTenderManager.isSelected = data.isApprovedByTenderManager == true
            rbUnapprovedByTenderManager.isSelected = data.isApprovedByTenderManager == false

            rbApprovedByDirector.isSelected = data.isApprovedByBoardOfDirector == true
            rbUnapprovedByDirector.isSelected = data.isApprovedByBoardOfDirector == false
            // The comment-mode action hides these four views, so every bind shows them again.
            // Without this, reloading data after visiting the comments would leave the approval
            // date and count hidden.
            tvApproveDateHeader.visibility = View.VISIBLE
            tvApproveDate.visibility = View.VISIBLE
            tvApproveTimeHeader.visibility = View.VISIBLE
            tvApproveTime.visibility = View.VISIBLE

            updateActionButtons(data)
            //endregion

            //region Phần comment
            if (layoutCommentHeader.visibility == View.VISIBLE){
                // This check runs after updateActionButtons. If data is bound again while the
                // comment header is visible, the send and approve buttons stay hidden instead of
                // being shown again by that call.
                btnSend.visibility = View.GONE
                btnApprove.visibility = View.GONE
                btnUnApprove.visibility = View.GONE
            }
            //endregion

        }
    }

}
