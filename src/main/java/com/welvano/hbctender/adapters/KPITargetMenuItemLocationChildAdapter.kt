/*
 * Lists Location entries in item_kpi_taget rows, one row per entry. Each row shows the entry's
 * name, its amount formatted as a price, and the same amount passed through
 * StringUtils.formatHaveVAT. Each bind looks up the text views by id and overwrites them from the
 * item at that position.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.models.Location
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

class KPITargetMenuItemLocationChildAdapter(private val mContext: Context, private val mData: ArrayList<Location>) : RecyclerView.Adapter<KPITargetMenuItemLocationChildAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kpi_taget, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        // Both blocks are hidden on every bind, so rows of this child list never show the
        // viewGroup1 or viewLast sections of the layout.
        holder.itemView.findViewById<LinearLayout>(R.id.viewGroup1).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.viewLast).visibility = View.GONE

        holder.itemView.findViewById<CustomFontTextView>(R.id.tv_title).text = StringUtils.setText(item.name)
        // Both amount columns come from the same item.amount, and only the formatter differs
        // between the no-VAT and VAT views.
        holder.itemView.findViewById<CustomFontTextView>(R.id.tv_amount_no_vat).text = StringUtils.formatPriceByDouble(item.amount)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tv_amount_vat).text = StringUtils.formatHaveVAT(item.amount)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
