package com.welvano.hbctender.adapters.notification

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.NotificationObj
import com.welvano.hbctender.utils.StringUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_notification.view.*

class ListNotificationAdapter(private val mContext: Context?, val mData: ArrayList<NotificationObj>) :
    RecyclerView.Adapter<ListNotificationAdapter.ViewHolder>() {

    var listSelected: ArrayList<Int> = ArrayList()
        private set

    private var mOnClickListener: IOnItemClickListener? = null

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        // notificationState and its key must be non-null here. "UnRead" is matched ignoring case;
        // such rows get the bold font and a visible unread marker.
        if (obj.notificationState?.key?.equals("UnRead", true)!!) {
            // Both branches set all three typefaces and the marker, so a recycled holder never
            // keeps the previous row's style.
            val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/sf_pro_display_bold.otf")
            holder.itemView.mTvName.typeface = typeface
            holder.itemView.mTvDes.typeface = typeface
            holder.itemView.mTvDate.typeface = typeface
            holder.itemView.viewUnRead.visibility = View.VISIBLE
        } else {
            val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/sf_pro_display_regular.otf")
            holder.itemView.mTvName.typeface = typeface
            holder.itemView.mTvDes.typeface = typeface
            holder.itemView.mTvDate.typeface = typeface
            holder.itemView.viewUnRead.visibility = View.GONE
        }

        // The listener is replaced on every bind and reports the position captured at that bind.
        holder.itemView.setOnClickListener {
            mOnClickListener?.onItemClick(position)
        }
        holder.itemView.mTvName.text = StringUtils.setText(obj.projectName)
        // Only notifications of type "XemXetTrinhDuyetGia" get the send date prefixed, as "<date>
        // - <message>"; the others show the message alone.
        holder.itemView.mTvDes.text =
            if (obj.notificationType == "XemXetTrinhDuyetGia") StringUtils.formatDob(obj.sendDate) + " - " + StringUtils.setText(obj.notificationMessage) else StringUtils.setText(
                obj.notificationMessage
            )
        holder.itemView.mTvDate.text = StringUtils.setText(StringUtils.formatDateTime(obj.sendDate))
    }

    fun formatDate(): String {
        return ""
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
