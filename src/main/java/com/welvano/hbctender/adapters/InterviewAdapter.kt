/*
 * Binds a list of Interview records to item_interview rows and lets the user toggle rows into a
 * set of selected interview ids. Each bind fills the text fields from the item, then picks the
 * state label and background from the status key and the remaining-day count. It also shows the
 * selection marker when the item's id is in the set. A row tap changes the set only while
 * InterviewNegotiationFragment.isClickItem is true, then rebinds that row and passes the whole set
 * to the registered listener.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.biddings.InterviewNegotiationFragment
import com.welvano.hbctender.models.Interview
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

/**
 * The list passed in is read on every count and bind, so changes made to it elsewhere appear only
 * after a notify call.
 */
class InterviewAdapter(private val mContext: Context, private val mData: ArrayList<Interview>) : RecyclerView.Adapter<InterviewAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null
    /**
     * Holds the ids of selected interviews, not their positions, so a selection stays with its
     * interview while rows are recycled; a tap either removes or adds an id, so each id is held
     * once.
     */
    private var listIdSelected = ArrayList<Int>()

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_interview, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        // Visibility is set both ways on every bind because a recycled row may still show the
        // marker of the item it held before.
        holder.itemView.findViewById<View>(R.id.viewSelect).visibility = if (listIdSelected.contains(item.id)) View.VISIBLE else View.GONE

        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvInterviewDate).isSelected = true
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).isSelected = true
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvTitleCustomer).text = StringUtils.setText(item.customer?.customerName)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvApprovedDate).text = StringUtils.formatDob(item.approvedDate)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvInterviewDate).text = StringUtils.formatDateTime(item.interviewDate)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvInterviewNumber).text = StringUtils.setText(java.lang.String.valueOf(item.interviewTimes))
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvAddress).text = StringUtils.setText(item.place)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvContent).text = StringUtils.setText(item.content)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvStatusInterview).text = StringUtils.setText(item.status?.value)
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvStatusInterview).isSelected = true

        // Day label and background colour depend on the interview status key
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("")
        // equals on a nullable key returns false when the status or its key is null, so such items
        // fall through to the grey branch.
        if (item.status?.key.equals("DaPhongVan")) {
            holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("")
            holder.itemView.findViewById<LinearLayout>(R.id.mViewBgStatus).setBackgroundResource(R.drawable.bg_interview_negotiation_green)
        } else if (item.status?.key.equals("ChuaPhongVan"))  {
            // Zero remaining days is shown as one day: remainningDay 3 gives "Còn 3 ngày" and 0
            // gives "Còn 1 ngày". A negative count leaves the label empty.
            if (item.remainningDay > 0) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("Còn ${Math.abs(item.remainningDay)} ngày")
            } else if (item.remainningDay == 0L) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("Còn 1 ngày")
            }
            holder.itemView.findViewById<LinearLayout>(R.id.mViewBgStatus).setBackgroundResource(R.drawable.bg_interview_negotiation_orange)
        } else if (item.status?.key.equals("QuaHanPhongVan"))  {
            // The overdue case mirrors the pending one: remainningDay -4 gives "Quá hạn 4 ngày", 0
            // gives "Quá hạn 1 ngày", and a positive count leaves the label as reset above.
            if (item.remainningDay < 0) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("Quá hạn ${Math.abs(item.remainningDay)} ngày")
            } else if (item.remainningDay == 0L) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.mTvState).text = StringUtils.setText("Quá hạn 1 ngày")
            }
            holder.itemView.findViewById<LinearLayout>(R.id.mViewBgStatus).setBackgroundResource(R.drawable.bg_interview_negotiation_red)
        } else {
            // Any other key, or a missing status, gets a plain grey background and keeps the reset
            // label.
            holder.itemView.findViewById<LinearLayout>(R.id.mViewBgStatus).setBackgroundColor(Color.parseColor("#90A4AE"))
        }

        // The listener captures item and position from this bind, and each rebind replaces it.
        holder.itemView.setOnClickListener {
            // Taps are ignored unless the fragment's class-level flag is on, so selection mode is
            // switched from outside the adapter.
            if (InterviewNegotiationFragment.isClickItem) {
                if (listIdSelected.contains(item.id)) {
                    listIdSelected.remove(item.id)
                } else {
                    listIdSelected.add(item.id)
                }
                // Rebinding only this row refreshes its marker and leaves the other rows alone.
                notifyItemChanged(position)
                // The listener receives the adapter's own list, so it sees later toggles, and any
                // change it makes alters the selection.
                mOnClickListener?.onItemClick(listIdSelected)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Called with the current selection after every tap that the flag allows.
     */
    interface IOnItemClickListener {
        fun onItemClick(list: ArrayList<Int>)
    }
}
