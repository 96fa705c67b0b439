/*
 * Lists Comments with the author's avatar, name, text and an age label, and reports row taps
 * through IOnItemClickListener. Views are looked up by id on each bind rather than cached in the
 * holder. createdTime is treated as seconds, scaled to milliseconds, passed through
 * DateTimeUtils.toLocalTimeStampMillisecond, and then turned into a label by getDateTimeComment.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.Comment
import com.welvano.hbctender.utils.DateTimeUtils
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import com.welvano.hbctender.views.RoundedConnerImageView
import com.squareup.picasso.Picasso
import java.util.Date

class PriceApprovalCommentAdapter(val data: ArrayList<Comment>) : RecyclerView.Adapter<PriceApprovalCommentAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceApprovalCommentAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_priceapproval_comment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceApprovalCommentAdapter.ViewHolder?, position: Int) {
        val itemData = data[position]
        // Loads the author's thumbnail when one exists and otherwise falls back to the bundled
        // default avatar.
        if (itemData.author?.employeeAvatar?.thumbSizeUrl != null) {
            Picasso.with(holder?.itemView?.context).load(itemData.author!!.employeeAvatar?.thumbSizeUrl).into(holder?.itemView?.findViewById<RoundedConnerImageView>(R.id.imvAvatar))
        } else {
            Picasso.with(holder?.itemView?.context).load(R.drawable.ic_avatar_default).into(holder?.itemView?.findViewById<RoundedConnerImageView>(R.id.imvAvatar))
        }
        holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvCreatedUserName)?.text = itemData.author?.employeeName
        holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvContent)?.text = itemData.content
        holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvTime)?.text = getDateTimeComment(holder?.itemView?.context, DateTimeUtils.toLocalTimeStampMillisecond(itemData.createdTime * 1000))
        // Only the last row hides its separator, and INVISIBLE keeps its space; with 3 comments,
        // rows 0 and 1 show it.
        holder?.itemView?.findViewById<View>(R.id.separator)?.visibility = if (position < data.size - 1) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Chooses a label by age: under 60 minutes a fixed minutes string, under 24 rounded hours the
     * hour count, and otherwise the full date. Because both counts are rounded, 90 minutes gives 2
     * hours, and 1410 minutes (23.5 hours) rounds to 24 and shows the full date. A future
     * timestamp gives a negative minute count and lands in the first band. A null context yields
     * null for the first two bands.
     */
    private fun getDateTimeComment(context: Context?, timeStamp: Long): String? {
        val duration = Date().time - timeStamp
        var timeDiff = Math.round(duration / (1000.0 * 60)) // trả về tổng số phút(timestamp millisecond)
        var timeDiffHour = Math.round(timeDiff / (60.0)) // trả về tổng số giờ(timestamp millisecond)
        if (timeDiffHour < 0) timeDiffHour = 0

        return if (timeDiff < 60) {
            context?.getString(R.string.txt_time_comment_min) ?: null
        } else if (timeDiffHour < 24) {
            context?.getString(R.string.txt_time_comment_hour, timeDiffHour.toString()) ?: null
        } else {
            return StringUtils.getDateTimeStringFromTimestampFull(timeStamp)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Registered once per holder; layoutPosition is read at click time, so a recycled
            // holder reports the row it currently shows.
            view.setOnClickListener {
                mOnClickListener?.onItemClick(data[layoutPosition], layoutPosition)
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: Comment, position: Int)
    }
}
