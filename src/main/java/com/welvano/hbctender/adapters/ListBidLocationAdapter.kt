/*
 * Shows a list of locations as check rows where only one row can be chosen at a time. The choice
 * lives in each Location's isSelected flag, and the public mIndexSelected mirrors its position. A
 * tap clears every flag, sets the tapped one, queues a full redraw, and then reports the position
 * to the listener from setItemListener.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.Location
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

class ListBidLocationAdapter(private val mContext: Context, private val mData: ArrayList<Location>) : RecyclerView.Adapter<ListBidLocationAdapter.ViewHolder>() {

    /**
     * -1 means nothing is chosen yet. A model that arrives already selected updates this field
     * only once its row is bound.
     */
    var mIndexSelected = -1
    private var mOnClickListener: IOnItemClickListener? = null

    interface IOnItemClickListener {
        fun onItemClick(position: Int?)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.employee_check_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mData[position]
        if (model.isSelected) {
            mIndexSelected = position
        }
        holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = model.isSelected
        // The click captures the position at bind time. Each tap calls notifyDataSetChanged, which
        // rebinds every row, so these captured positions are refreshed.
        holder.itemView.setOnClickListener {
            mData.forEach { it.isSelected = false }
            mData[position].isSelected = true
            mIndexSelected = position
            notifyDataSetChanged()

            // The redraw is only queued at this point, but mData already holds the single new
            // selection when the listener runs.
            mOnClickListener?.onItemClick(position)
        }
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text = StringUtils.setText(model.name?.trim())
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
