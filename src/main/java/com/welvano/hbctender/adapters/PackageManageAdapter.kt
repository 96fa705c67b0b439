/*
 * Shows a list of PackageObj records as item_package rows in a RecyclerView, each with a countdown
 * number, project, customer, owner, amounts, rating and a coloured status. The row number is taken
 * from the shared PackageManageFragment.totalCount minus the position, so it counts down from that
 * total and is hidden once it reaches zero. The status text is chosen by precedence: temporary
 * cancel, then kick-off mail sent, then the stage status value. The whole row and the child-bid
 * button both report clicks to a single IOnItemClickListener, and only when
 * Utilities.checkPermissions("ViewBidOpportunityDetail") passes.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.PackageManageFragment
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontTextView
import kotlinx.android.synthetic.main.item_package.view.*

class PackageManageAdapter(
    val mContext: Context?,
    val mData: List<PackageObj>
) : RecyclerView.Adapter<PackageManageAdapter.ViewHolder>() {
    // Stays null until setItemListener is called, and clicks are ignored while it is null; it is
    // read when the click happens, so a listener set after binding still gets later clicks.
    private var mOnClickListener: IOnItemClickListener? = null


    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        // Example: with totalCount 5, position 0 shows "5", position 2 shows "3", and positions 5
        // and beyond hide the number because 5 - position is zero or less.
        if (PackageManageFragment.totalCount - position <= 0) {
            holder.itemView.mTvNumber.visibility = View.GONE
        } else {
            holder.itemView.mTvNumber.visibility = View.VISIBLE
            // This branch gives the same text as the general formula, since totalCount - 0 equals
            // totalCount.
            if (position == 0) {
                holder.itemView.mTvNumber.text = PackageManageFragment.totalCount.toString()
            } else {
                holder.itemView.mTvNumber.text =
                    (PackageManageFragment.totalCount - position).toString()
            }
        }
        // The title is always prefixed with ". " before StringUtils.setText is applied.
        holder.tvTitle.text = StringUtils.setText(". "+obj.projectName)
        holder.tvProjectName.text = StringUtils.setText(obj.opportunityName)
        holder.tvContact.text = StringUtils.setText(obj?.customer?.customerName)
        holder.tvOwner.text = StringUtils.setText(obj?.chairEmployee?.employeeName)

        holder.tvAmount.text = StringUtils.formatPriceByDouble(obj.amount)
        holder.tvAmountSubmisstion.text =
            StringUtils.formatPriceByDouble(obj.totalCostOfSubmission)
        holder.tvRate.text = StringUtils.setText(obj?.evaluation?.value)
        holder.tvStatusValue.isSelected = true
        holder.tvStatusTitle.text = StringUtils.setText(obj.stage?.value)
        // The first matching case wins, so a temporarily cancelled package shows the cancel text
        // even when the kick-off mail was sent.
        if (obj.isTemporaryCancel) {
            holder.tvStatusValue.text = mContext?.getString(R.string.txt_cancel_temporary)
        } else if (obj.isSendMailKickOff!!) {
            holder.tvStatusValue.text = mContext!!.getString(R.string.txt_kick_off)
        } else {
            holder.tvStatusValue.text = StringUtils.setText(obj?.stageStatus?.value)
        }

        // The background comes from the stage status key, with a null key mapped to an empty
        // string, so the colour follows stageStatus even when the text above shows cancel or
        // kick-off.
        holder.viewBgStatus.setBackgroundResource(
            CheckStatusPackage.color(
                if (obj?.stageStatus?.key == null) "" else obj?.stageStatus?.key!!
            )
        )

        // The child-bid button is shown only for a non-null, non-empty incurredBidOpportunity
        // list, and its label is the list size followed by a fixed suffix.
        if (obj.incurredBidOpportunity != null && obj?.incurredBidOpportunity?.size!! > 0) {
            holder.itemView.mBtnViewChildBid.visibility = View.VISIBLE
            holder.itemView.tvCountBidChild.text =
                obj?.incurredBidOpportunity?.size!!.toString() + " gói thầu con"
            // The position used is the one captured when this row was bound.
            holder.itemView.mBtnViewChildBid.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    if (mOnClickListener != null) {
                        if (Utilities.checkPermissions("ViewBidOpportunityDetail")) {
                            mOnClickListener!!.onBidChildClick(holder.itemView, position)
                        }
                    }
                }
            })
        } else {
            holder.itemView.mBtnViewChildBid.visibility = View.GONE
        }

        // A new listener is set on every bind, so a recycled row drops the click handler from its
        // earlier data.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mOnClickListener != null) {
                    if (Utilities.checkPermissions("ViewBidOpportunityDetail")) {
                        mOnClickListener!!.onItemClick(holder.itemView, position)
                    }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    // Looks up the row's views once, when the holder is created, so each bind only assigns text
    // and state.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: CustomFontTextView = view.findViewById(R.id.tv_title)
        val tvProjectName : CustomFontTextView = view.findViewById(R.id.tv_project_name)
        val tvContact: CustomFontTextView = view.findViewById(R.id.tv_contact)
        val tvOwner: CustomFontTextView = view.findViewById(R.id.tv_owner)
        val tvAmount: CustomFontTextView = view.findViewById(R.id.tv_total_amount)
        val tvAmountSubmisstion: CustomFontTextView = view.findViewById(R.id.tv_total_submission)
        val tvRate: CustomFontTextView = view.findViewById(R.id.tv_rate)
        val tvStatusTitle: CustomFontTextView = view.findViewById(R.id.tv_status_title)
        val tvStatusValue: CustomFontTextView = view.findViewById(R.id.tv_status_value)
        val viewBgStatus: LinearLayout = view.findViewById(R.id.view_bg_status)
    }

    //define interface
    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onBidChildClick(view: View, position: Int)
    }
}
