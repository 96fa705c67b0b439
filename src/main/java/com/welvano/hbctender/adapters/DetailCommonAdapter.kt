/*
 * Shows a flat list of DetailItem rows, all inflated from one shared layout. Each item's type
 * decides which parts of that layout are visible: GROUP rows show only the header text, and TEXT
 * rows show the title and value block. Every bind hides the parts first and then reveals only the
 * ones that type needs. Taps on any row are passed to the listener given through setItemListener,
 * if one was set.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.DetailItem
import com.welvano.hbctender.models.VIEWTYPE

class DetailCommonAdapter(private val mContext: Context,
                           private val mData: List<DetailItem>) : RecyclerView.Adapter<DetailCommonAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null


    /**
     * Looks up each child view once per holder, so binding does not have to search the view tree
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle=view.findViewById<View>(R.id.tv_tile_item) as TextView
        val tvValue=view.findViewById<View>(R.id.tv_value_item) as TextView
        val viewDividerTop: View=view.findViewById(R.id.view_divider_top)
        val mViewContent: View=view.findViewById(R.id.view_item)
        val mTvTitleGroup: TextView=view.findViewById(R.id.tv_group_header)
        val mViewValue: View= view.findViewById(R.id.view_value)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    interface IOnItemClickListener {

        fun onItemClick(view: View, pos: Int)


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_common_item, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var item=mData[position]

        // Recycled holders keep their visibility from earlier rows, so these parts are hidden
        // before the type check reveals the right ones.
        holder.mViewContent.visibility=View.GONE
        holder.mTvTitleGroup.visibility=View.GONE
        holder.tvValue.visibility=View.GONE

        if(item.type== VIEWTYPE.GROUP){
            holder.mTvTitleGroup.visibility=View.VISIBLE
            holder.mTvTitleGroup.text=item.title

        }else if(item.type== VIEWTYPE.TEXT){
            holder.mViewContent.visibility=View.VISIBLE
            holder.mViewValue.visibility=View.VISIBLE
            holder.tvValue.visibility=View.VISIBLE
            holder.tvTitle.text=item.title

        }

        // The value text is set for every row but is visible only on TEXT rows.
        holder.tvValue.text =item.value.toString()
        holder.itemView.setOnClickListener {
            // The position captured at bind time is passed along with the tapped view.
            mOnClickListener?.onItemClick(it,position)
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
