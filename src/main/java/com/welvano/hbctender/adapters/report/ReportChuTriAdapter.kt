/*
 * Binds ReportKPI rows into item_report_chu_tri views, showing each row's chair employee name,
 * target amount, actual amount and percentage beside a 1-based number. The list is read live by
 * index and never copied, so changes to it need an adapter notify call. A tap on a row sends its
 * layout position to the constructor callback.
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

class ReportChuTriAdapter(val mData: ArrayList<ReportKPI>, val onItemClickListener: (position: Int) -> Unit) :
    RecyclerView.Adapter<ReportChuTriAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated without attaching it, which leaves attaching to RecyclerView while
        // still using parent for layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_chu_tri, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        // Even rows are unselected and odd rows selected, so rows alternate. It is reset on each
        // bind because recycled rows keep their old state.
        holder.itemView.viewParent.isSelected = position % 2 != 0
        holder.itemView.viewParent.isSelected = position % 2 != 0
        holder.itemView.tvNo.text = "${position + 1}"
        // The safe call passes null to StringUtils.setText when the row has no chairEmployee,
        // instead of throwing.
        holder.itemView.tvName.text = StringUtils.setText(obj.chairEmployee?.employeeName)
        holder.itemView.tvChiTieu.text = StringUtils.formatPriceByDoubleNotDecimal((obj.totalTargetAmount))
        holder.itemView.tvGiaTriThucTe.text = StringUtils.formatPriceByDoubleNotDecimal(obj.totalAmount)
        // The formatted percentage gets "%" appended, so a formatted 40 is shown as "40%".
        holder.itemView.tvRatio.text = StringUtils.eliminateDecimal(obj.winningOfBidPercent) + "%"
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is registered once when the holder is created. The position comes from
            // layoutPosition at click time, so it stays right after the holder is rebound.
            itemView.setOnClickListener { onItemClickListener(layoutPosition) }
        }
    }


}
