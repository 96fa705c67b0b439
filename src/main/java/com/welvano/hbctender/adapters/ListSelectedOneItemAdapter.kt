/*
 * Shows KeyValue rows with a check mark and keeps at most one of them selected. The selected row's
 * position is held in mIndexSelected and each item's isSelected flag. A tap clears the previous
 * item's flag, toggles the tapped one, reports the result to the listener from setItemListener and
 * redraws the whole list.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class ListSelectedOneItemAdapter(
    private val mContext : Context,
    private val mData: ArrayList<KeyValue>
) : RecyclerView.Adapter<ListSelectedOneItemAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null
    /**
     * Position of the selected row, or -1 when none is selected. It is never set from the items'
     * initial isSelected flags, so a caller that preselects an item must also set this index.
     */
    var mIndexSelected : Int = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.employee_check_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = mData[position]
        // isSelected must be non-null for every item, or the !! throws while binding.
        holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = value.isSelected!!
        holder.itemView.setOnClickListener {
            val value = mData[position]
            // The old row's flag is cleared first, so at most one item keeps isSelected true.
            if(mIndexSelected!=-1){
                mData[mIndexSelected].isSelected = false
            }
            // Tapping the already selected item deselects it
            if(mIndexSelected==position){
                value.isSelected = false
                mIndexSelected = -1
            }else{
                mIndexSelected = position
                value.isSelected = true
            }
            mOnClickListener?.let{
                // The listener gets the tapped item when it ends up selected, or null when the tap
                // cleared the selection. For example, tapping row 2 twice reports that item and
                // then null.
                if(mIndexSelected!=-1) it.onItemClick(value) else it.onItemClick(null)
            }
            // A full refresh is needed because both the previously selected row and the tapped row
            // may change.
            notifyDataSetChanged()
        }
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text =
            StringUtils.setText(value.value?.trim())
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface IOnItemClickListener {
        fun onItemClick(item: KeyValue?)
    }

}
