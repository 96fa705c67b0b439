/*
 * Shows KeyValueObj pairs as rows of item_summary_menu_one, with the key as the title and the
 * value formatted as a price. Row taps go by position to an optional listener set through
 * setItemListener. The field is read when a tap happens, so a listener set after binding still
 * gets taps, and taps before any is set are dropped.
 */
package com.welvano.hbctender.adapters.report

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValueObj
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_summary_menu_one.view.*

class SummaryMenuOnePackageAdapter(val mContext: Context?, val mData: List<KeyValueObj>) : RecyclerView.Adapter<SummaryMenuOnePackageAdapter.ViewHolder>() {
    // Null until setItemListener is called, and nothing here clears it again.
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_summary_menu_one, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        holder.itemView.tvTitle.text = StringUtils.setText(obj.key)
        holder.itemView.tvValue.text = StringUtils.formatPriceByDouble(obj.value)

        // The tap reports the position captured at bind time, which is an index into mData.
        holder.itemView.setOnClickListener {
            if (mOnClickListener != null) {
                mOnClickListener!!.onItemClick(position)
            }
        }

        // The last row has no dotted separator
        if (position == mData.size - 1) {
            // With a single item, that item is also the last row, so no separator shows at all.
            holder.itemView.viewDotted1.visibility = View.GONE
        } else {
            // Reset explicitly because a recycled holder may have been hidden while it held the
            // last row.
            holder.itemView.viewDotted1.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
