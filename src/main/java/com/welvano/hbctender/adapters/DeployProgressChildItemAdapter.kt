/*
 * Fills one row per TasksChildren entry from its nested item: a numbered title, the description,
 * the names of the people in charge, the formatted start and finish dates, the duration and the
 * finish state. The finish icon can only be tapped while the package's stage key equals
 * "DaXacNhanPhanCong". A tap does not change anything in the adapter. Instead it sends a broadcast
 * carrying the item, so some receiver registered elsewhere acts on the status change.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvano.hbctender.R
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.TasksChildren
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils

import kotlinx.android.synthetic.main.item_deploy_progress_child_item.view.*

class DeployProgressChildItemAdapter(private val mContext: Context,
                                      private val mData: ArrayList<TasksChildren>,
                                      private val mPackageObj: PackageObj) : RecyclerView.Adapter<DeployProgressChildItemAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    interface IOnItemClickListener {

        fun onItemClick(view: View, pos: Int)


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_deploy_progress_child_item, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Each entry must carry a non-null item, or the bind throws here.
        val item = mData[position].item!!

        holder.itemView.tvTitleChild.text = "${StringUtils.setText(item.itemNo?.trim())}. ${StringUtils.setText(item.itemName)}"
        holder.itemView.tvDescription.text = StringUtils.setText(item.itemDesc)
        // orEmpty treats a null list as empty. Names are joined with ", " and there is no trailing
        // separator: A, B, C gives "A, B, C", A alone gives "A", and an empty list goes through
        // setText with "".
        item.whoIsInCharges.orEmpty().apply {
            if (size > 0) {
                val stringBuilder = StringBuilder()
                if (size > 1) {
                    for (i in 0 until size) {
                        stringBuilder.append(this[i].employeeName)
                        if (i != this.size - 1) {
                            stringBuilder.append(", ")
                        }
                    }

                } else {
                    for (i in 0 until size) {
                        stringBuilder.append(this[i].employeeName)
                    }
                }
                holder.itemView.tvEmployeeName.text = StringUtils.setText(stringBuilder.toString())
            } else {
                holder.itemView.tvEmployeeName.text = StringUtils.setText("")
            }

        }

        // startDate, finishDate and isFinish must all be non-null, or these !! calls throw while
        // binding.
        holder.itemView.tvStartDate.text = StringUtils.formatDate(item.startDate!!)
        holder.itemView.tvEndDate.text = StringUtils.formatDate(item.finishDate!!)
        holder.itemView.tvDuration.text = StringUtils.setTextNumber(item?.duration)
        // The icon and the line share the same selected state, so both show whether the item is
        // finished.
        holder.itemView.mImvStatusFinishItem.isSelected = item.isFinish!!
        holder.itemView.mViewStatusLineItem.isSelected = item.isFinish!!

        // The icon is enabled only when this exact stage key matches. In any other stage, or when
        // the key is null, it cannot be tapped.
        holder.itemView.mImvStatusFinishItem.isEnabled = (mPackageObj?.stageStatus?.key == "DaXacNhanPhanCong")
        holder.itemView.mImvStatusFinishItem.setOnClickListener {
            val context = mContext
            // The broadcast carries a true change-status flag and the item itself, for whichever
            // receiver listens on this action.
            val broadCast = Intent(Constants.BROADCAST_CHANGE_STATUS_FINISH)
            broadCast.putExtra(Constants.EXTRA_CHANGE_STATUS, true)
            broadCast.putExtra(Constants.EXTRA_DATA_ITEM, item)
            context.sendBroadcast(broadCast)


        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
