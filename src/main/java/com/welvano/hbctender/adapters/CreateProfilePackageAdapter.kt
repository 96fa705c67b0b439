/*
 * Shows a list of groups as expandable rows, where each row holds a title and a nested child list
 * built by CreateProfilePackageChildAdapter from that entry's arrDataAny and mTypeNum. Only one
 * row can be expanded at a time, and mPositionExpand records which one. Tapping a row header
 * toggles that index, rebinds the whole list, and then passes the position to the listener set
 * through setItemListener. Callers can read the current expanded index with getPosition.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import kotlinx.android.synthetic.main.item_bidding_group.view.*

class CreateProfilePackageAdapter(val mContext: Context, var mData: ArrayList<KeyValue>) : RecyclerView.Adapter<CreateProfilePackageAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null
    // Only one index is stored, so expanding a row implicitly collapses whichever row was expanded
    // before.
    private var mPositionExpand: Int = -1   // -1 là rút gọn, position là vị trí mở rộng

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bidding_group, parent, false)
        // The divider is added here, once per inflated view, so rebinding a recycled holder does
        // not stack extra decorations.
        val dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_bottom))
        view.listChild.addItemDecoration(dividerItemDecoration)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //setup item
        holder.itemView.tvName.text = mData[position].displayText
        // Reset on every bind because holders are recycled; it becomes visible again only for an
        // expanded row with an empty child list.
        holder.itemView.tvNoData.visibility = View.GONE


        // nạp danh sách cho item
        val mAdapter = CreateProfilePackageChildAdapter(mContext, mData[position].arrDataAny, mData[position].mTypeNum)
        holder.itemView.listChild.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        holder.itemView.listChild.adapter = mAdapter


        //set font
        val fontBold = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_semibold.otf")
        val fontNormal = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_regular.otf")


        //xử lý ẩn hiện
        if (mPositionExpand == position) {
            holder.itemView.listChild.visibility = View.VISIBLE

            // A null child list keeps the no-data label hidden; only a non-null, empty list shows
            // it.
            if (mData[position].arrDataAny !=null){
                if (mData[position].arrDataAny!!.size == 0){
                    holder.itemView.tvNoData.visibility = View.VISIBLE
                }
            }
            holder.itemView.imvNext.setImageResource(R.drawable.ic_expand_item)

            holder.itemView.viewDotted.visibility = View.VISIBLE
            holder.itemView.tvName.setTypeface(fontBold)
        } else {

            holder.itemView.listChild.visibility = View.GONE
            holder.itemView.tvNoData.visibility = View.GONE
            holder.itemView.imvNext.setImageResource(R.drawable.ic_collapse_item)

            holder.itemView.viewDotted.visibility = View.GONE
            holder.itemView.tvName.setTypeface(fontNormal)

        }

        // For example, if mPositionExpand is 2, tapping row 2 sets it to -1 and collapses
        // everything, while tapping row 5 sets it to 5 and collapses row 2.
        holder.itemView.viewGroup.setOnClickListener{
            if (mPositionExpand == position) {
                mPositionExpand = -1
            } else {
                mPositionExpand = position
            }
            // A full refresh is needed because the previously expanded row must also be rebound to
            // collapse.
            notifyDataSetChanged()
            mOnClickListener?.onItemClick(position)
        }

    }

    override fun getItemCount(): Int {
        if (mData == null) {
            mData = ArrayList()
        }
        return mData.size
    }

    interface IOnItemClickListener {
        fun onItemClick(position:Int)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    // Returns the expanded row index, or -1 when every row is collapsed.
    fun getPosition(): Int {
        return mPositionExpand
    }


}
