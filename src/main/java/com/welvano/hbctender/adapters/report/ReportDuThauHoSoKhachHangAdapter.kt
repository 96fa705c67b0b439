/*
 * Fills a RecyclerView with one row per ReportByProfileProjects entry, with seven cells: type,
 * count, percent, gfa, amount, customer name and customer class label. onBindViewHolder reads
 * mData at the bound position, formats each value through StringUtils, and then marks every cell
 * selected. The list is held by reference and read on every bind, so edits to mData must be
 * followed by a notify call.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportByProfileProjects
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_report_du_thau_ho_so_chu_tri.view.*

import java.util.ArrayList

class ReportDuThauHoSoKhachHangAdapter(val mData : ArrayList<ReportByProfileProjects>) : RecyclerView.Adapter<ReportDuThauHoSoKhachHangAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_report_du_thau_ho_so_chu_tri,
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
        holder.itemView.viewParent.isSelected = true

        holder.itemView.tvValue1.text = StringUtils.setText(item.type)
        holder.itemView.tvValue2.text = StringUtils.formatPriceByDoubleNotDecimal(item.count.toDouble())
        // Unlike the other numeric cells, percent goes through formatPriceByDouble rather than the
        // NotDecimal variant, and a percent sign is appended after formatting.
        holder.itemView.tvValue3.text = StringUtils.formatPriceByDouble(item.percent) + "%"
        holder.itemView.tvValue4.text = StringUtils.formatPriceByDoubleNotDecimal(item.gfa)
        holder.itemView.tvValue5.text = StringUtils.formatPriceByDoubleNotDecimal(item.amount)
        holder.itemView.tvValue6.text = StringUtils.setText(item.customer?.customerName)
        // The match ignores case, so "oldcustomers" also gives the first label. When customer or
        // customerClassify is null, equals on the null string returns false and the row shows the
        // second label. Any value other than OldCustomers, such as an empty string, also gives the
        // second label.
        holder.itemView.tvValue7.text = StringUtils.setText(
            if (item.customer?.customerClassify.equals(
                    "OldCustomers",
                    true
                )
            ) "Khách hàng cũ" else "Khách hàng mới"
        )

        // Every one of the seven cells is marked selected, which lets marquee-ellipsized text
        // scroll when the layout sets it.
        runningText(holder.itemView.tvValue1)
        runningText(holder.itemView.tvValue2)
        runningText(holder.itemView.tvValue3)
        runningText(holder.itemView.tvValue4)
        runningText(holder.itemView.tvValue5)
        runningText(holder.itemView.tvValue6)
        runningText(holder.itemView.tvValue7)
    }

    private fun runningText(textView: TextView){
        textView.isSelected = true
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // An empty listener makes the row clickable, so it takes taps but runs no action.
            itemView.setOnClickListener {  }
        }
    }
}
