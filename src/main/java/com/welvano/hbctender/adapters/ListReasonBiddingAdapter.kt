/*
 * Shows reasons as a single-choice checklist in which each row's check icon mirrors
 * ReasonObj.isSelected. Tapping a row rewrites those flags and mIndexSelected, reports the chosen
 * id (or -1 when the choice is cleared) to the listener, then redraws every row. Only
 * mIndexSelected records which row was picked, so flags already set in mData before any tap are
 * shown but not tracked by it.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReasonObj
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.employee_check_item.view.*

class ListReasonBiddingAdapter(
    private val mContext: Context,
    private val mData: ArrayList<ReasonObj>
) : RecyclerView.Adapter<ListReasonBiddingAdapter.ViewHolder>() {

    // Stays null until setItemListener is called; taps still change the selection then, but
    // nothing is reported.
    private var mOnClickListener: IOnItemClickListener? = null
    // Index of the chosen row, or -1 when none is chosen; it is public, so callers can read the
    // current choice.
    var mIndexSelected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.employee_check_item,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reason = mData[position]
        with(holder.itemView) {

            imvCheck.isSelected = reason.isSelected

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val obj = mData[position]
                    // Clearing the previous row first keeps at most one flag set after the tap.
                    if (mIndexSelected != -1) {
                        mData[mIndexSelected].isSelected = false
                    }
                    // Example: with row 2 chosen, tapping row 2 clears it and resets the index to
                    // -1, while tapping row 4 clears row 2 and chooses row 4.
                    if (mIndexSelected == position) {
                        obj.isSelected = false
                        mIndexSelected = -1
                    } else {
                        mIndexSelected = position
                        obj.isSelected = true
                    }
                    if (mOnClickListener != null) {
                        if (mIndexSelected != -1) {
                            // The listener gets the reason's id while a row is chosen, and -1 once
                            // the choice is cleared.
                            mOnClickListener!!.onItemClick(obj.id)
                        } else {
                            mOnClickListener!!.onItemClick(-1)
                        }

                    }
                    // A full refresh is used because two rows, the old choice and the new one, may
                    // both change.
                    notifyDataSetChanged()
                }
            })

            // The reason name is trimmed before it goes through StringUtils.setText.
            tvName.text = StringUtils.setText(reason.reasonName?.trim())
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface IOnItemClickListener {
        fun onItemClick(reasonId: Int?)
    }
}
