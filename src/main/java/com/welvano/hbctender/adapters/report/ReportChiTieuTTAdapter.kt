/*
 * Shows a list of ReportKPI rows in a RecyclerView, one item_report_chi_tieu_tt row per element,
 * each with a 1-based number, year, target and actual amounts and a percentage. The adapter reads
 * mData by index on every bind and keeps no copy, so whoever changes the list must notify the
 * adapter. Row taps go to the constructor callback.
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

import kotlinx.android.synthetic.main.item_report_chi_tieu_tt.view.*

class ReportChiTieuTTAdapter(val mData: ArrayList<ReportKPI>, val onItemClickListener: (position: Int) -> Unit) :
    RecyclerView.Adapter<ReportChiTieuTTAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false: RecyclerView attaches the row itself, and parent only supplies
        // the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_chi_tieu_tt, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        // Odd positions are selected, so rows alternate, e.g. 0 unselected and 1 selected. It is
        // set on every bind because a recycled holder keeps its old state.
        holder.itemView.viewParent.isSelected = position % 2 != 0
        holder.itemView.viewParent.isSelected = position % 2 != 0
        // Numbers start at 1: position 0 shows "1".
        holder.itemView.tvNo.text = "${position + 1}"
        holder.itemView.tvYear.text = StringUtils.setTextNumber(obj.year)
        holder.itemView.tvChiTieu.text = StringUtils.formatPriceByDoubleNotDecimal((obj.totalTargetAmount))
        holder.itemView.tvGiaTriThucTe.text = StringUtils.formatPriceByDoubleNotDecimal(obj.totalAmount)
        // The percent sign is added after formatting, so a formatted 75 shows as "75%".
        holder.itemView.tvRatio.text = StringUtils.eliminateDecimal(obj.winningOfBidPercent) + "%"
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder, not on each bind. layoutPosition is read at tap
            // time, so it follows whichever row the holder now shows.
            itemView.setOnClickListener { onItemClickListener(layoutPosition) }
        }
    }


}
