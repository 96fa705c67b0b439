/*
 * Displays KeyValue entries as rows of three text columns, showing value, value2 and value3, each
 * passed through StringUtils.setText.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

class ListItemBidOtherAdapter(private val mContext: Context, private val mData: ArrayList<KeyValue>) : RecyclerView.Adapter<ListItemBidOtherAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_create_package_child_other, parent, false)
        return ViewHolder(view)
    }

    /**
     * The ViewHolder caches no views, so every bind looks up the three text views with
     * findViewById. All three are written on every bind, so a recycled row never keeps text from
     * its previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mData[position]
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(model.value)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(model.value2)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3).text = StringUtils.setText(model.value3)
    }

    /**
     * The row count follows mData directly. Changes to that list show up only after the caller
     * notifies the adapter.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
