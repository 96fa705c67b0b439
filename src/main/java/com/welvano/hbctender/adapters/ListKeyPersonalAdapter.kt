/*
 * Lists key personnel, with each row showing a department value, an employee name and an email.
 * The text is read through nullable links on Personal and passed through StringUtils.setText. Rows
 * are bound by fresh findViewById lookups, since the ViewHolder keeps no view references.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.Personal
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

class ListKeyPersonalAdapter(private val mContext: Context, private val mData: ArrayList<Personal>) : RecyclerView.Adapter<ListKeyPersonalAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_key_personal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mData[position]
        // If department or employee is null, the safe call passes null to StringUtils.setText
        // instead of throwing.
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvTitle).text = StringUtils.setText(model.department?.value)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvName).text = StringUtils.setText(model.employee?.employeeName)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvEmail).text = StringUtils.setText(model.employee?.employeeEmail)
        // Marking the email view as selected lets a marquee ellipsize, if the layout sets one,
        // scroll an address too long for the row. This is set again on every bind.
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvEmail).isSelected = true
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * A bare holder that caches no views, so onBindViewHolder does its own lookups each time.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
