/*
 * Binds ReportKPI rows to the numbered item_report_tiem_nang layout; the evaluation's value names
 * the row and the winning-of-bid count and amount fill the two number columns.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportKPI
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_report_tiem_nang.view.*

import java.util.ArrayList

/**
 * One row per potential level: its name, number of packages and value.
 */
class ReportTiemNangAdapter(val mData: ArrayList<ReportKPI>) : RecyclerView.Adapter<ReportTiemNangAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_tiem_nang, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData.get(position)
        // Odd positions are marked selected and even ones not, so rows alternate.
        holder.itemView.viewParent.isSelected = position % 2 != 0
        // One-based row number: position 0 shows 1.
        holder.itemView.tvNo.text = (position + 1).toString()
        holder.itemView.tvName.text = StringUtils.setText(item.evaluation?.value)
        // The count goes through the same price formatter as the value, so both columns are
        // formatted alike.
        holder.itemView.tvSoLuong.text = StringUtils.formatPriceByDoubleNotDecimal(item.winningOfBidCount)
        holder.itemView.tvGiaTri.text = StringUtils.formatPriceByDoubleNotDecimal(item.winningOfBidAmount)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
