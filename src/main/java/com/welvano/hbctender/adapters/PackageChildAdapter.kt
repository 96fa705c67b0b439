/*
 * Lists package objects, showing each one's opportunity name, formatted total bid cost and a
 * status badge. When isTemporaryCancel is set, the badge is grey with the temporary-cancel string.
 * Otherwise its colour follows the stage key, yellow for "HSDT" and red for any other or null key,
 * and its text is the stage status value. Taps are passed with the row view and position to the
 * listener from setItemListener, and with no listener they do nothing.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class PackageChildAdapter(
    private val mContext: Context?,
    private val mData: List<PackageObj>
) : RecyclerView.Adapter<PackageChildAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_package_child, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvTitle).text =
            StringUtils.setText(obj.opportunityName)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvTotalBid).text =
            StringUtils.formatPriceByDouble(obj.totalCostOfSubmission)

        if (obj.isTemporaryCancel) {
            holder.itemView.findViewById<LinearLayout>(R.id.viewBgStatus)
                .setBackgroundResource(R.drawable.bg_status_package_grey)
            // mContext may be null, and then the status text is set to null.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvStatusValue).text = mContext?.getString(R.string.txt_cancel_temporary)
        } else {
            // The match is exact and case-sensitive. A null stage or key goes to the red branch.
            if ("HSDT" == obj.stage?.key) {
                holder.itemView.findViewById<LinearLayout>(R.id.viewBgStatus)
                    .setBackgroundResource(R.drawable.bg_status_package_yellow)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.viewBgStatus)
                    .setBackgroundResource(R.drawable.bg_status_package_red)
            }
            // A null stage status is handed to StringUtils.setText as null.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvStatusValue).text = StringUtils.setText(obj.stageStatus?.value)
        }

        holder.itemView.setOnClickListener {
            mOnClickListener?.let { listener ->
                listener.onItemClick(holder.itemView, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemClickListener {
        fun onItemClick(view : View, position: Int)
    }
}
