package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import kotlinx.android.synthetic.main.item_bidding_group.view.*

class BiddingAdapter(val mContext: Context, val mData: ArrayList<KeyValue>) : RecyclerView.Adapter<BiddingAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null
    //để giữ position của item bị expand
    private var mPositionExpand = 0

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    // Returns the expanded group's index, or -1 when all groups are collapsed.
    fun getPosition(): Int {
        return mPositionExpand
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bidding_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)= with(holder.itemView) {
        tvName.text = mData[position].displayText

        // A new child adapter is built on every bind. arrChildData must be non-null, or this
        // throws.
        val adapter = BiddingChildAdapter(mContext, mData[position].arrChildData!!)
        listChild.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        listChild.adapter = adapter

        val semibold: Typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_semibold.otf")
        val regular: Typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_regular.otf")

        //mPositionExpand sẽ là -1 nếu ko có expand, và sẽ là position của item được expand nếu có
        if (mPositionExpand == position) {
            listChild.visibility = View.VISIBLE
            imvNext.setImageResource(R.drawable.ic_expand_item)
            viewDotted.visibility = View.VISIBLE
            tvName.typeface = semibold
        }else {
            listChild.visibility = View.GONE
            imvNext.setImageResource(R.drawable.ic_collapse_item)
            viewDotted.visibility = View.GONE
            tvName.typeface = regular
        }

        viewGroup.setOnClickListener {
            //nếu item được click là item đang có expand thì đổi mPositionExpand thành -1 tức là không item nào đang expand
            if (mPositionExpand == position) mPositionExpand = -1 // not selected, none selected.
            // nếu item đang click ko có expand thì đổi biến mPositionExpand sang position của item click
            else mPositionExpand = position // change selection
            // A full refresh is needed because both the previously expanded row and the clicked
            // row change.
            notifyDataSetChanged()
            // The listener is called after the state changes, so getPosition already returns the
            // new value, e.g. -1 after a collapse.
            mOnClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }
}
