/*
 * Shows TasksPlanAssignment groups as an accordion list in which at most one group is expanded at
 * a time. Each bound row gets its own nested list, built with DeployProgressChildAdapter from that
 * group's children and the shared PackageObj. The index in mPositionExpand is shared between
 * binding and the row click handler. A click toggles that index, rebinds every row, and then
 * reports the clicked position to the optional listener.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.TasksPlanAssignment
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_bidding_group.view.*

class DeployProgressAdapter : RecyclerView.Adapter<DeployProgressAdapter.ViewHolder> {
    private var mData: ArrayList<TasksPlanAssignment> = ArrayList()
    private var mContext: Context? = null
    private var mOnClickListener: IOnItemClickListener? = null
    // Index of the expanded row, where -1 means every row is collapsed; starting at 0 opens the
    // first row by default.
    private var mPositionExpand: Int = 0
    private var mPackageObj: PackageObj? =null

    constructor()

    constructor(mContext: Context, mData: ArrayList<TasksPlanAssignment>) {
        this.mContext = mContext
        this.mData = mData
    }
    constructor(mContext: Context?, mData: ArrayList<TasksPlanAssignment>, mPackage: PackageObj) {
        this.mContext = mContext
        this.mData = mData
        this.mPackageObj = mPackage
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }
    // Returns -1 when no row is expanded.
    fun getPosition():Int{
        return mPositionExpand
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_bidding_group, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bidBundle: TasksPlanAssignment = mData[position]

        holder.itemView.tvName.text = StringUtils.setText("${bidBundle.item!!.itemNo}. ${bidBundle.item!!.itemName}")
        // Binding needs the context, item, children and mPackageObj to be non-null, because each
        // !! throws otherwise.
        val adapter = DeployProgressChildAdapter(mContext!!, bidBundle.children!!, mPackageObj!!)
        holder.itemView.listChild.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        holder.itemView.listChild.adapter = adapter
        holder.itemView.listChild.isNestedScrollingEnabled = false
        holder.itemView.listChild.isMotionEventSplittingEnabled = true
        // Both fonts are loaded from assets again on every bind.
        val typefaceBold = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_semibold.otf")
        val typefaceNormal = Typeface.createFromAsset(mContext!!.assets, "fonts/sf_pro_display_regular.otf")

        // With mPositionExpand = 2, only row 2 shows its child list, the dotted divider and a bold
        // title, while all other rows get the collapsed look.
        if (mPositionExpand == position) {
            holder.itemView.listChild.visibility = View.VISIBLE
            holder.itemView.imvNext.setImageResource(R.drawable.ic_expand_item)

            holder.itemView.viewDotted.visibility = View.VISIBLE
            holder.itemView.tvName.typeface = typefaceBold
        } else {
            holder.itemView.listChild.visibility = View.GONE
            holder.itemView.imvNext.setImageResource(R.drawable.ic_collapse_item)

            holder.itemView.viewDotted.visibility = View.GONE
            holder.itemView.tvName.typeface = typefaceNormal
        }
        holder.itemView.viewGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position captured at bind time is used here. Tapping the open row 2 sets the
                // index to -1, and tapping row 3 instead sets it to 3.
                if (mPositionExpand == position) {
                    mPositionExpand = -1
                } else {
                    mPositionExpand = position
                }
                // A full rebind is needed so the previously expanded row also redraws as
                // collapsed.
                notifyDataSetChanged()
                // The listener runs after the index changes, so calling getPosition inside
                // onItemClick already returns the new value.
                if (mOnClickListener != null && mOnClickListener != null) {
                    mOnClickListener!!.onItemClick(position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)


    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }
}
