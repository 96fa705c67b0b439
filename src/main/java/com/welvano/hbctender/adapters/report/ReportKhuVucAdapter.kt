/*
 * Binds ReportKPI rows to the numbered item_report_chu_tri layout and reports clicks by position
 * through the constructor's callback, leaving what a click does to the caller.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.utils.StringUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_report_chu_tri.view.*

/**
 * One row per area: its name, target, actual amount and winning ratio.
 */
class ReportKhuVucAdapter(val mData: ArrayList<ReportKPI>, val onItemClickListener: (position: Int) -> Unit) :
    RecyclerView.Adapter<ReportKhuVucAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_chu_tri, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        holder.itemView.viewParent.isSelected = position % 2 != 0
        // Row numbers are one-based: position 0 shows 1.
        holder.itemView.tvNo.text = "${position + 1}"
        holder.itemView.tvName.text = StringUtils.setText(obj.location?.locationName)
        holder.itemView.tvChiTieu.text = StringUtils.formatPriceByDoubleNotDecimal(obj.totalTargetAmount)
        holder.itemView.tvGiaTriThucTe.text = StringUtils.formatPriceByDoubleNotDecimal(obj.totalAmount)
        // The ratio gets a '%' after StringUtils.eliminateDecimal.
        holder.itemView.tvRatio.text = StringUtils.eliminateDecimal(obj.winningOfBidPercent) + "%"
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Set once per holder; layoutPosition is read at click time, so a recycled holder
            // reports the row it shows now, not the one it was created for.
            itemView.setOnClickListener { onItemClickListener(layoutPosition) }
        }
    }
}
