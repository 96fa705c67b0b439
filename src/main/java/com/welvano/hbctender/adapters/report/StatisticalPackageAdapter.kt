/*
 * Binds each PackageObj in mData to a row of item_package_statistical, showing the project name,
 * opportunity name, project number, total submission cost, stage label and a status text with a
 * coloured marker. The ViewHolder holds no fields, so every view is looked up through the
 * synthetic accessors on itemView during binding. The context is used only to read the two
 * override strings for the status text.
 */
package com.welvano.hbctender.adapters.report

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.utils.CheckStatusPackage
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_package_statistical.view.*

class StatisticalPackageAdapter(val mContext: Context?, val mData: List<PackageObj>)
    : RecyclerView.Adapter<StatisticalPackageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_package_statistical, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        holder.itemView.tvTitle.text = StringUtils.setText(obj.projectName)
        holder.itemView.tvProjectName.text = StringUtils.setText(obj.opportunityName)
        holder.itemView.tvProjectCode.text = StringUtils.setText(obj.projectNo)
        holder.itemView.tvSumValue.text = StringUtils.formatPriceByDoubleNotDecimal(obj.totalCostOfSubmission)
        holder.itemView.tvStatusValue.isSelected = true
        holder.itemView.tvProjectCode.isSelected = true

        holder.itemView.tvStatusTitle.text = StringUtils.setText(obj.stage?.value)
        // Temporary cancel takes precedence over kick-off, which takes precedence over the stage status
        if (obj.isTemporaryCancel) {
            holder.itemView.tvStatusValue.text = mContext?.getString(R.string.txt_cancel_temporary)
        } else if (obj.isSendMailKickOff != null && obj.isSendMailKickOff!!) {
            // Reached only when isSendMailKickOff is true, since a null value is treated the same
            // as false.
            holder.itemView.tvStatusValue.text = mContext!!.getString(R.string.txt_kick_off)
        } else {
            // Without either flag, the status text comes from stageStatus, and a null stageStatus
            // is passed on to StringUtils.setText.
            holder.itemView.tvStatusValue.text = StringUtils.setText(obj.stageStatus?.value)
        }
        // The colour always follows the stageStatus key, even when the text shows cancel or
        // kick-off, so a temporarily cancelled package still gets its stage colour; a null
        // stageStatus or key passes an empty string to CheckStatusPackage.color.
        holder.itemView.viewStatus.setBackgroundResource(CheckStatusPackage.color(obj.stageStatus?.key
                ?: ""))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
