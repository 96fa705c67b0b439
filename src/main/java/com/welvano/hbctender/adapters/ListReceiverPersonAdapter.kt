/*
 * Lists receiving employees, showing each one's name, department name and avatar, with a divider
 * under every row except the last. Rows are inflated once and rebound as they are recycled, so the
 * avatar view is reset on each bind before a new image load starts.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.utils.StringUtils
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_list_receiver_person.view.*

class ListReceiverPersonAdapter(
    private val mContext: Context?,
    private val mData: List<Employee>?
) :
    RecyclerView.Adapter<ListReceiverPersonAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Stored through setItemListener; onBindViewHolder does not call it.
    private var mOnClickListener: IOnItemClickListener? = null


    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_receiver_person,
                parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // mData is nullable here, but getItemCount dereferences it with !!, so the adapter expects
        // a non-null list once it is attached.
        val data = mData?.get(position)
        with(holder.itemView) {

            mTvName.text = StringUtils.setText(data?.employeeName)
            mTvLevel.text = StringUtils.setText(data?.departmentName)
            val eAvatar = data?.employeeAvatar

            // Cancelling any pending load on a recycled view stops an earlier row's avatar from
            // landing in this row, and the default image is restored first.
            Picasso.with(mContext).cancelRequest(mImvAvatar)
            mImvAvatar.setImageResource(R.drawable.ic_avatar_default)
            // Only a non-empty large-size URL is loaded; otherwise the default avatar set above
            // stays.
            eAvatar?.largeSizeUrl?.let {
                if (it.isNotEmpty()) {
                    Picasso.with(mContext).load(it)
                            .placeholder(R.drawable.ic_avatar_default)
                            .into(mImvAvatar)
                }
            }
            // Example: with 3 employees, the row at position 2 hides its divider and positions 0
            // and 1 show it.
            if (mData != null && position == mData.size - 1) {
                viewLine.visibility = View.GONE
            } else {
                viewLine.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }


}
