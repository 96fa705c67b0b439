/*
 * Binds a list of task entries to rows, each shown either as a header holding its own nested list
 * or as a detailed task row. Rows with a non-empty children list get a nested
 * DeployProgressChildItemAdapter, built with this adapter's context, the children and the package
 * object. All other rows show number, name, description, joined assignee names, dates, duration
 * and a finish indicator. Tapping that indicator sends a broadcast carrying the item rather than
 * calling the stored listener. The package object's stage status decides whether the indicator is
 * tappable.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.TasksChildren
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_deploy_progress_child.view.*

class DeployProgressChildAdapter : RecyclerView.Adapter<DeployProgressChildAdapter.ViewHolder> {
    private var mOnClickListener: IOnItemClickListener? = null
    // Shared across binds, so it is reset at the start of every onBindViewHolder call before use.
    private var isTypeThree: Boolean? = false
    private var mData: ArrayList<TasksChildren> = ArrayList()
    private var mContext: Context? = null
    private var mPackageObj: PackageObj? = null

    constructor(mContext: Context, mData: ArrayList<TasksChildren>) : super() {
        this.mContext = mContext
        this.mData = mData
    }

    constructor(
        mContext: Context,
        mData: ArrayList<TasksChildren>, mPackageObj: PackageObj
    ) : super() {
        this.mContext = mContext
        this.mData = mData
        this.mPackageObj = mPackageObj
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_deploy_progress_child, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every entry must have a non-null item, or binding throws.
        val item = mData[position].item!!

        // Items with sub-tasks are shown as a header with a nested list
        isTypeThree = false
        if (mData.size > 0 && mData[position].children != null) {
            if (mData[position].children!!.size > 0) {
                isTypeThree = true
            }
        }

        // Rows are recycled, so all three sections are hidden first and only the chosen one is
        // shown again.
        holder.itemView.viewHeader.visibility = View.GONE
        holder.itemView.mViewChildrenItem.visibility = View.GONE
        holder.itemView.mRcChildren.visibility = View.GONE

        if (isTypeThree == true) {
            val children = mData[position].children
            holder.itemView.viewHeader.visibility = View.VISIBLE
            holder.itemView.mRcChildren.visibility = View.VISIBLE
            holder.itemView.tvTitleChildParent.text = ("${StringUtils.setText(item.itemNo?.trim())}. " + StringUtils.setText(
                item.itemName
            ))

            // The children rows need the three-argument constructor, since the package object is
            // forced non-null here.
            val adapter = DeployProgressChildItemAdapter(mContext!!, children!!, mPackageObj!!)
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            holder.itemView.mRcChildren.layoutManager = LinearLayoutManager(mContext, 1, false)
            holder.itemView.mRcChildren.adapter = adapter
            // With nested scrolling off, the inner list scrolls together with the outer one
            // instead of separately.
            holder.itemView.mRcChildren.isNestedScrollingEnabled = false
            holder.itemView.mRcChildren.isMotionEventSplittingEnabled = true

        } else {
            holder.itemView.mViewChildrenItem.visibility = View.VISIBLE
            holder.itemView.tvTitleChild.text =
                StringUtils.setText(item.itemNo + ". " + item.itemName)
            holder.itemView.tvDescription.text =
                StringUtils.setText(item.itemDesc)

            if (item.whoIsInCharges != null && item.whoIsInCharges!!.isNotEmpty()) {
                val result = StringBuilder()

                // Both branches join employee names in list order, and separators go only between
                // entries: ["A", "B", "C"] gives "A, B, C", and a single "A" gives "A".
                when {
                    item.whoIsInCharges!!.size > 1 -> {
                        for (i in item.whoIsInCharges!!.indices) {
                            result.append(item.whoIsInCharges!![i].employeeName)
                            if (i != item.whoIsInCharges!!.size - 1) {
                                result.append(", ")
                            }
                        }
                    }
                    else -> {
                        for (i in item.whoIsInCharges!!.indices) {
                            result.append(item.whoIsInCharges!![i].employeeName)
                        }
                    }
                }
                holder.itemView.tvEmployeeName.text = StringUtils.setText(result.toString())

            } else {
                // A null or empty assignee list still overwrites any recycled text.
                holder.itemView.tvEmployeeName.text = StringUtils.setText("")
            }

            // Start date, finish date and finish flag must be non-null for rows without children.
            holder.itemView.tvStartDate.text = StringUtils.formatDate(item.startDate!!)
            holder.itemView.tvEndDate.text = StringUtils.formatDate(item.finishDate!!)
            holder.itemView.tvDuration.text = StringUtils.setTextNumber(item.duration)

            // The finish flag drives the selected state of both the icon and the status line.
            holder.itemView.mImvStatusFinish.isSelected = item.isFinish!!
            holder.itemView.mViewStatusLine.isSelected = item.isFinish!!
            // Stays disabled when the package object or its stage status is null, because the
            // comparison then yields false.
            holder.itemView.mImvStatusFinish.isEnabled =
                (mPackageObj?.stageStatus?.key) == "DaXacNhanPhanCong"

            // The click does not change the row itself; it only broadcasts the item with a change
            // flag for a receiver registered elsewhere.
            holder.itemView.mImvStatusFinish.setOnClickListener {
                val intent = Intent(Constants.BROADCAST_CHANGE_STATUS_FINISH)
                intent.putExtra(Constants.EXTRA_CHANGE_STATUS, true)
                intent.putExtra(Constants.EXTRA_DATA_ITEM, item)
                mContext!!.sendBroadcast(intent)
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }
}
