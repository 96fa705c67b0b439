/*
 * Handles clicks on the send-approve button of a bid opportunity, choosing an action from the
 * tender director proposal's signed flag and the opportunity's stage status. If the proposal is
 * unsigned, it shows a director approval dialog, and the chosen answer starts ApproveByTPDTTask.
 * If the proposal is signed and the stage is CanLapDeNghiDuThau, it either opens the
 * approved-package list or leaves the button visible but disabled. If the stage is
 * ChoDuyetDeNghiDuThau and the board decision is unsigned, a confirmation dialog starts either the
 * approve task or the reject task. Each task receives the fragment, so the fragment gets the
 * task's results.
 */
package com.welvano.hbctender.fragments.biddings

import android.content.Intent
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.ListApprovedPackageActivity
import com.welvano.hbctender.tasks.ApproveByTPDTTask
import com.welvano.hbctender.tasks.DuyetDeNghiDuThauTask
import com.welvano.hbctender.tasks.KhongDuyetDeNghiDuThauTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.CustomDialogAcceptDT
import com.welvano.hbctender.views.CustomDialogApproveTPDT
import com.welvano.hbctender.views.CustomFontButton
import java.io.Serializable

class SendApproveClickListener(val fragment: RequestBiddingFragment): View.OnClickListener{
    override fun onClick(view: View?) {
        // Only a true isSigned leads to the stage-status branches. False leads to the director
        // approval dialog in the else branch.
        if (fragment.mBidOppData?.tenderDirectorProposal?.isSigned!!) {
            // A status other than the two listed here does nothing on click.
            when (fragment.mBidOppData?.bidOpportunityStageStatus) {
                "CanLapDeNghiDuThau" -> {
                    if (fragment.mBidOppData?.isSendTPDTApproval!!) {
                        // The package is passed as a Serializable extra, and the result returns to
                        // the fragment under REQUEST_CODE_SEND.
                        val intent = Intent(fragment.context, ListApprovedPackageActivity::class.java)
                        intent.putExtra(Constants.EXTRA_PACKAGE, fragment.mPackageObj as Serializable?)
                        fragment.startActivityForResult(
                            intent,
                            Constants.REQUEST_CODE_SEND
                        )
                    } else {
                        // The button stays on screen but cannot be pressed again.
                        fragment.view!!.findViewById<CustomFontButton>(R.id.btnSendApprove).visibility = View.VISIBLE
                        fragment.view!!.findViewById<CustomFontButton>(R.id.btnSendApprove)?.isEnabled = false
                    }
                }
                "ChoDuyetDeNghiDuThau" -> {
                    // Once the board decision is signed, the button is removed from the layout and
                    // disabled.
                    if (fragment.mBidOppData?.decisionOfBoardOfGeneralDirector!!.isSigned!!) {
                        fragment.view!!.findViewById<CustomFontButton>(R.id.btnSendApprove).visibility =
                            View.GONE
                        fragment.view!!.findViewById<CustomFontButton>(R.id.btnSendApprove)?.isEnabled = false
                    } else {
                        // A non-null isAgreed overwrites isAcceptTPDT, and a null one keeps the
                        // fragment's earlier value.
                        fragment.mBidOppData?.tenderDirectorProposal?.isAgreed?.let { fragment.isAcceptTPDT = it }
                        val dt = CustomDialogAcceptDT(fragment.mContext)
                        dt.show()
                        dt.setButtonsText(fragment.getString(R.string.txt_confirm))
                        // The formatted message embeds the upper-cased agree text or disagree
                        // text, depending on isAcceptTPDT.
                        if (fragment.isAcceptTPDT) {
                            val strContent = String.format(
                                fragment.getString(R.string.txt_content_message_1), fragment.getString(
                                    R.string.txt_agree_on_1).toUpperCase())
                            dt.setContentMessage(strContent)
                        } else {
                            val strContent = String.format(
                                fragment.getString(R.string.txt_content_message_1), fragment.getString(
                                    R.string.txt_no_agree_on)
                                    .toUpperCase())
                            dt.setContentMessage(strContent)
                        }
                        dt.setListener(object : CustomDialogAcceptDT.OnClickButtonListener {
                            override fun onOkClick(isApprove: Boolean?, reason: String?) {
                                fragment.hideKeyBoard()
                                // call api
                                if (isApprove != null) {
                                    if (isApprove) {
                                        DuyetDeNghiDuThauTask(fragment.context!!, fragment.mPackageObj?.bidOpportunityId, reason, fragment).execute()
                                    } else {
                                        KhongDuyetDeNghiDuThauTask(fragment.context!!, fragment.mPackageObj?.bidOpportunityId, reason, fragment).execute()
                                    }
                                }
                            }

                        })
                    }
                }
            }
        } else {
            // show dialog
            val tpdt = CustomDialogApproveTPDT(fragment.mContext)
            tpdt.show()
            // The upper-cased agree text is inserted into the txt_content_message template.
            val strContent = String.format(
                fragment.getString(R.string.txt_content_message), fragment.getString(
                    R.string.txt_agree_on).toUpperCase()
            )
            tpdt.setContentMessage(strContent)
            tpdt.setListener(object : CustomDialogApproveTPDT.OnClickButtonListener {
                override fun onOkClick(isApprove: Boolean?, reason: String?) {
                    fragment.hideKeyBoard()
                    // A null isApprove does nothing. Otherwise the loading indicator is shown and
                    // the choice is stored in isAcceptTPDT before the task runs.
                    if (isApprove != null) {
                        fragment.showLoading(true)
                        fragment.isAcceptTPDT = isApprove
                        ApproveByTPDTTask(
                           fragment.context!!,
                            fragment.mPackageObj?.bidOpportunityId,
                            isApprove,
                            reason,
                            fragment
                        ).execute()
                    }
                }

                override fun onSaveTempClick(isApprove: Boolean?, reason: String?) {

                }

            })
        }
    }
}
