/*
 * Shows Records as a single-selection list whose chosen row is marked through the view's selected
 * state. checkPosition holds the chosen index: it comes from the constructor and changes only when
 * a different row is tapped. A tap on a new row first notifies the optional listener, then updates
 * checkPosition and redraws all rows.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.Records

class ListRecordsAdapter(
    private var mContext: Context,
    private var mData: List<Records>,
    private var checkPosition: Int,
    private var mListener: IOnClickListener? = null
) : RecyclerView.Adapter<ListRecordsAdapter.ViewHolder>() {

    interface IOnClickListener {
        fun onClickItem(records: Records, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The TextView is found once per holder, not on every bind.
         */
        val mTvRecords = itemView.findViewById<View>(R.id.tv_records) as TextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_records, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val records = mData[position]
        with(holder.itemView) {
            with(records) {
                with(holder) {
                    mTvRecords.text = text

                    // Only the row at checkPosition is marked selected, so each rebind clears the
                    // mark left on a recycled view.
                    if (checkPosition == position) {
                        holder.itemView.isSelected = true
                    } else {
                        holder.itemView.isSelected = false
                    }

                    holder.itemView.setOnClickListener {
                        // Tapping the row that is already chosen only sets its mark again, with no
                        // callback and no refresh.
                        itemView.isSelected = true
                        if (checkPosition != position) {
                            // The listener is called before checkPosition changes, so both the old
                            // and the new index exist at that moment.
                            mListener?.onClickItem(records, position)
                            checkPosition = position
                            // A full refresh unmarks the previously chosen row.
                            notifyDataSetChanged()
                        }

                    }
                }
            }
        }
    }
}
