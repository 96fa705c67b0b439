/*
 * Lists ReportKPI rows in a RecyclerView with a row number, a name, a target amount, an actual
 * amount and a winning-bid percent. The isHangMucCT flag, fixed at construction, chooses the name
 * source for every row: category when true, construction type when false. Odd positions get a
 * selected row background, so the rows alternate.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_report_hang_muc.view.*

import java.util.ArrayList

class ReportHangMucTCAdapter(val mData: ArrayList<ReportKPI>, val isHangMucCT: Boolean) :
    RecyclerView.Adapter<ReportHangMucTCAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_report_hang_muc,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData.get(position)
        // Position 0 gives false and position 1 gives true, so every second row is selected,
        // starting with the second.
        holder.itemView.viewParent.isSelected = position % 2 != 0
        holder.itemView.viewParent.isSelected = position % 2 != 0
        // The row number is 1-based, so position 0 shows 1.
        holder.itemView.tvNo.text = (position + 1).toString()
        if (isHangMucCT) {
            // If category is null, the safe call passes null on to StringUtils.setText.
            holder.itemView.tvName.text = StringUtils.setText(item.category?.constructionCategoryName)
        } else {
            holder.itemView.tvName.text = StringUtils.setText(item.constructionType?.constructionTypeName)
        }
        holder.itemView.tvChiTieu.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalTargetAmount)
        holder.itemView.tvGiaTriThucTe.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
        // The percent goes through eliminateDecimal, unlike the amounts above, and a percent sign
        // is appended.
        holder.itemView.tvRatio.text =  StringUtils.eliminateDecimal(item.winningOfBidPercent) + "%"

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
