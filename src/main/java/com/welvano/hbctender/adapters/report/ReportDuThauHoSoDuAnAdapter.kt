/*
 * Fills a RecyclerView with one row per ReportByProfileProjects entry, showing type, count, gfa
 * and amount in four text cells. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * reads mData at the given position and writes the formatted values. mData is read live on every
 * bind and size query, so any change to it needs a notify call on the adapter.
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
import kotlinx.android.synthetic.main.item_report_du_thau_ho_so_du_an.view.*

import java.util.ArrayList

class ReportDuThauHoSoDuAnAdapter(val mData : ArrayList<ReportByProfileProjects>) : RecyclerView.Adapter<ReportDuThauHoSoDuAnAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportDuThauHoSoDuAnAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_report_du_thau_ho_so_du_an,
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
        // count is turned into a Double so it goes through the same whole-number formatter as gfa
        // and amount.
        holder.itemView.tvValue2.text = StringUtils.formatPriceByDoubleNotDecimal(item.count.toDouble())
        holder.itemView.tvValue3.text = StringUtils.formatPriceByDoubleNotDecimal(item.gfa)
        holder.itemView.tvValue4.text = StringUtils.formatPriceByDoubleNotDecimal(item.amount)

        runningText(holder.itemView.tvValue1)
        runningText(holder.itemView.tvValue2)
        runningText(holder.itemView.tvValue3)
        runningText(holder.itemView.tvValue4)
    }

    /**
     * A TextView set to marquee ellipsizing only scrolls while selected, so whether this has a
     * visible effect depends on the row layout.
     */
    private fun runningText(textView: TextView){
        textView.isSelected = true
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // An empty listener still makes the row clickable, so it takes taps but runs no
            // action.
            itemView.setOnClickListener {  }
        }
    }
}
