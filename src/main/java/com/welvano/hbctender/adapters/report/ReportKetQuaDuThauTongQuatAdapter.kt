/*
 * Fills the four-column row layout it shares with ReportQuyNamAdapter from a ReportWinningOfBids
 * list; mData is read on each count and bind, so list changes appear once the caller notifies the
 * adapter.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportWinningOfBids
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_report_du_thau_ho_so_du_an.view.*

import java.util.ArrayList

/**
 * One row per result type: its name, count, GFA and amount.
 */
class ReportKetQuaDuThauTongQuatAdapter(val mData : ArrayList<ReportWinningOfBids>) : RecyclerView.Adapter<ReportKetQuaDuThauTongQuatAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_du_thau_ho_so_du_an, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData.get(position)
        // Odd positions (1, 3, 5) are marked selected and even ones not, so rows alternate.
        holder.itemView.viewParent.isSelected = position % 2 != 0
        // A missing type passes null to StringUtils.setText.
        holder.itemView.tvValue1.text = StringUtils.setText(item.type?.value)
        holder.itemView.tvValue2.text = StringUtils.setTextNumber(item.count)
        // GFA and amount go through the same formatter, so the two columns read alike.
        holder.itemView.tvValue3.text = StringUtils.formatPriceByDoubleNotDecimal(item.gfa)
        holder.itemView.tvValue4.text = StringUtils.formatPriceByDoubleNotDecimal(item.amount)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
