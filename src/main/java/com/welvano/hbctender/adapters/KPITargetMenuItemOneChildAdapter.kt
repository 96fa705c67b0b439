/*
 * Shows each ChairDetail in a RecyclerView as a card with the employee name, four labelled values
 * and four fixed icons. onCreateViewHolder inflates the row layout, and onBindViewHolder looks up
 * and fills every view on each bind. A tap on a row sends an app-wide broadcast carrying that
 * row's ChairDetail, so a receiver registered for the action handles the click.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.input.ChairDetail
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import java.io.Serializable

/**
 * mData is read by position in onBindViewHolder, and its size is the item count.
 */
class KPITargetMenuItemOneChildAdapter(private val mContext: Context,private val mData:ArrayList<ChairDetail>) : RecyclerView.Adapter<KPITargetMenuItemOneChildAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null
    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * Callback type that receives the adapter position of a clicked row.
     */
    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The holder caches no child views, so each bind repeats findViewById on itemView.
     */
    class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Passing parent with attachToRoot false applies the RecyclerView's layout params without
         * adding the view, which RecyclerView does itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kpi_taget,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder:ViewHolder, position: Int) {
        val item = mData[position]
        holder.itemView.apply {
            findViewById<CustomFontTextView>(R.id.tv_title).text = StringUtils.setText(item.employee?.employeeName)
            findViewById<CustomFontTextView>(R.id.tv_title_1).text = "Tỷ lệ đạt được (%)"
            findViewById<CustomFontTextView>(R.id.tvTitle2).text = "Chỉ tiêu KPI"
            findViewById<CustomFontTextView>(R.id.tvTitle3).text = mContext.getString(R.string.tv_giatritrungthauchuaVAT)
            findViewById<CustomFontTextView>(R.id.tvTitle4).text = mContext.getString(R.string.tv_giatritrungthaudaVAT)
            // achievedPercent, kpiTargetAmount and winningOfBidTotalAmount are force-unwrapped, so
            // binding a ChairDetail where any of them is null throws NullPointerException.
            findViewById<CustomFontTextView>(R.id.tv_targets).text = StringUtils.eliminateDecimal(item.achievedPercent!!)
            // Putting a value TextView in the selected state is what lets it marquee-scroll long
            // text, if its layout enables marquee.
            findViewById<CustomFontTextView>(R.id.tv_targets).isSelected = true
            findViewById<CustomFontTextView>(R.id.tv_amount_no_vat).text = StringUtils.formatPriceByDouble(item.kpiTargetAmount!!)
            findViewById<CustomFontTextView>(R.id.tv_amount_no_vat).isSelected = true
            findViewById<CustomFontTextView>(R.id.tv_amount_vat).text = StringUtils.formatPriceByDouble(item.winningOfBidTotalAmount!!)
            findViewById<CustomFontTextView>(R.id.tv_amount_vat).isSelected = true
            findViewById<CustomFontTextView>(R.id.tv_percent).text = StringUtils.formatHaveVAT(item.winningOfBidTotalAmount!!)
            findViewById<CustomFontTextView>(R.id.tv_percent).isSelected = true
            findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_scal)
            findViewById<ImageView>(R.id.imv2).setImageResource(R.drawable.ic_kpi)
            findViewById<ImageView>(R.id.imv3).setImageResource(R.drawable.ic_value_no_vat)
            findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_value)
        }
        // A new listener is set on every bind and replaces the one left from the view's previous
        // position, so the captured item always matches the row on screen.
        holder.itemView.setOnClickListener ({
            val intent = Intent(Constants.BROADCAST_ONCLICK_ITEM_ADAPTER)
            // The cast picks the Serializable overload of putExtra. It throws ClassCastException
            // at click time if ChairDetail does not implement Serializable.
            intent.putExtra(Constants.EXTRA_DATA_ITEM, item as Serializable)
            mContext.sendBroadcast(intent)
        })
    }

    override fun getItemCount():Int {
        return mData.size
    }
}
