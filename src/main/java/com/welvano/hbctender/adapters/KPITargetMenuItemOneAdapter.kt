/*
 * Displays a list of ReportItem rows in a RecyclerView, where each row can expand to show a nested
 * list and the last row also shows report totals taken from mReportObj. menuType picks one of two
 * bindings for every row. REPORT_CHILD_MENU_3 uses location data with kpiLocationDetails and
 * KPITargetMenuItemLocationChildAdapter, and any other value, including null, uses kpiGroup with
 * chairDetail and KPITargetMenuItemOneChildAdapter. Only one row is expanded at a time, held in
 * mPositionExpand. A click toggles that value, rebinds every row through notifyDataSetChanged, and
 * then calls the optional IOnItemClickListener.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.models.ReportItem
import com.welvano.hbctender.models.ReportObj
import com.welvano.hbctender.utils.StringUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_kpi_taget_menu_one.view.*

class KPITargetMenuItemOneAdapter : RecyclerView.Adapter<KPITargetMenuItemOneAdapter.ViewHolder> {

    // Dereferenced with !! when a child adapter is built, so it must be non-null whenever any row
    // has child details.
    private var mContext: Context? = null
    // Stored as the caller's list reference, so the caller's later changes show up after a notify
    // call.
    private var mData: ArrayList<ReportItem> = ArrayList()
    private var mOnClickListener: IOnItemClickListener? = null
    // Index of the single expanded row, or -1 when none is open; because it starts at 0, the first
    // row opens expanded on first display if it has children.
    private var mPositionExpand = 0
    // Supplies the totals on the last row and is read there with !!, so it must be set whenever
    // the list is non-empty.
    private var mReportObj: ReportObj? = null
    // Stays null with the three-argument constructor, which sends every bind down the non-menu-3
    // branch.
    private var menuType: MainActivity.MenuItemEnum? = null

    // Called after a tap has already updated mPositionExpand and requested a rebind; it receives
    // the tapped row's index.
    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    // Leaves menuType null, so rows show kpiGroup and chairDetail data.
    constructor(mContext: Context?, mData: ArrayList<ReportItem>, mReportObj: ReportObj?) {
        this.mContext = mContext
        this.mData = mData
        this.mReportObj = mReportObj
    }

    constructor(mContext: Context?, mData: ArrayList<ReportItem>, mReportObj: ReportObj?, menuType: MainActivity.MenuItemEnum) {
        this.mContext = mContext
        this.mData = mData
        this.mReportObj = mReportObj
        this.menuType = menuType
    }

    // Returns the expanded row index, which is -1 after the user collapses the open row.
    fun getPosition(): Int {
        return mPositionExpand
    }

    // Every row uses one layout, so the view type is ignored and onBindViewHolder shows or hides
    // groups instead.
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_kpi_taget_menu_one, parent, false)
        return ViewHolder(view)
    }

    // Holders are recycled, so each visibility and selected flag set for the last row is reset in
    // the other branch; otherwise a reused holder would keep the totals layout.
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        if (menuType == MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3) {
            // The handler captures i from this bind; because notifyDataSetChanged rebinds all
            // rows, the captured indices stay current. For example, if row 2 is open, tapping 2
            // gives -1 and closes it, while tapping 4 gives 4 and closes 2.
            viewHolder.itemView.setOnClickListener { v ->
                mPositionExpand = if (mPositionExpand == i) {
                    -1
                } else {
                    i
                }
                // The rebind is what collapses the previously open row, since each bind compares
                // its own index with mPositionExpand.
                notifyDataSetChanged()
                mOnClickListener?.let {
                    it.onItemClick(i)
                }
            }
            // The fourth value column appears only in this mode.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.viewGroup4).visibility = View.VISIBLE
            viewHolder.itemView.tvTitle.text = StringUtils.setText(mData.get(i).location?.locationName)
            viewHolder.itemView.tvValue.text = StringUtils.formatPriceByDouble(mData.get(i).kpiTarget)
            viewHolder.itemView.tvValue.isSelected = true
            viewHolder.itemView.tvValue2.text = StringUtils.formatPriceByDouble(mData.get(i).winningOfBidAmount)
            viewHolder.itemView.tvValue2.isSelected = true
            // tvValue2 and tvValue33 show the same amount, once through formatPriceByDouble and
            // once through formatHaveVAT.
            viewHolder.itemView.tvValue33.text = StringUtils.formatHaveVAT(mData.get(i).winningOfBidAmount)
            viewHolder.itemView.tvValue33.isSelected = true
            viewHolder.itemView.tvValue44.text = StringUtils.formatPriceByDouble(mData.get(i).achievedPercent)
            viewHolder.itemView.tvValue44.isSelected = true


            // A fresh child adapter and layout manager are attached on every bind, so the nested
            // list matches this row even if the holder last showed another row.
            if (mData.get(i).kpiLocationDetails != null && (mData.get(i).kpiLocationDetails!!).size != 0) {
                val lessonExerciseAdapter =
                    KPITargetMenuItemLocationChildAdapter(mContext!!, mData.get(i).kpiLocationDetails!!)
                viewHolder.itemView.mRcDataExpand.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                viewHolder.itemView.mRcDataExpand.adapter = lessonExerciseAdapter
                // ic_expand_more marks the open row, and ic_collapse_up marks the closed ones.
                if (mPositionExpand == i) {
                    viewHolder.itemView.mRcDataExpand.visibility = View.VISIBLE
                    viewHolder.itemView.imvNext.setImageResource(R.drawable.ic_expand_more)
                } else {
                    viewHolder.itemView.mRcDataExpand.visibility = View.GONE
                    viewHolder.itemView.imvNext.setImageResource(R.drawable.ic_collapse_up)
                }
                viewHolder.itemView.imvNext.visibility = View.VISIBLE
            } else {
                viewHolder.itemView.mRcDataExpand.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the arrow's space in the layout even though
                // nothing can expand.
                viewHolder.itemView.imvNext.visibility = View.INVISIBLE
            }
            // The last item doubles as the totals row: with 5 items, index 4 hides viewGroup1 and
            // fills viewGroupMenu3 from mReportObj.
            if (i == mData.size - 1) {
                viewHolder.itemView.viewGroup1.visibility = View.GONE
                viewHolder.itemView.viewGroup2.visibility = View.GONE
                viewHolder.itemView.viewGroupMenu3.visibility = View.VISIBLE
                viewHolder.itemView.tvChitieuKPi.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.kpiTargetTotalAmount)
                viewHolder.itemView.tvChitieuKPi.isSelected = true

                viewHolder.itemView.tvGiatrichuavat.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningOfBidTotalAmount)
                viewHolder.itemView.tvGiatrichuavat.isSelected = true

                viewHolder.itemView.tvGiatricovat.text =
                    StringUtils.formatHaveVAT(mReportObj!!.winningOfBidTotalAmount)
                viewHolder.itemView.tvGiatricovat.isSelected = true

                viewHolder.itemView.tvTiledatduocsovoi.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.achievedPercent)
                viewHolder.itemView.tvTiledatduocsovoi.isSelected = true
                viewHolder.itemView.setSelected(true)
            } else {
                // Non-last rows restore the normal group and clear selection because a recycled
                // holder may have shown the totals row.
                viewHolder.itemView.isSelected = false
                viewHolder.itemView.viewGroup1.visibility = View.VISIBLE
                viewHolder.itemView.viewGroup2.visibility = View.GONE
                viewHolder.itemView.viewGroupMenu3.visibility = View.GONE
            }
        } else {
            viewHolder.itemView.setOnClickListener { v ->
                mPositionExpand = if (mPositionExpand == i) {
                    -1
                } else {
                    i
                }
                notifyDataSetChanged()
                mOnClickListener?.let {
                    it.onItemClick(i)
                }
            }
            // The menu-3 summary group never appears in this mode.
            viewHolder.itemView.viewGroupMenu3.visibility = View.GONE
            viewHolder.itemView.tvTitle.text =
                StringUtils.setText(mData.get(i).kpiGroup?.name)
            viewHolder.itemView.tvValue.text =
                StringUtils.formatPriceByDouble(mData.get(i).kpiTargetAmount)
            viewHolder.itemView.tvValue.isSelected = true
            viewHolder.itemView.tvValue2.text =
                StringUtils.formatPriceByDouble(mData.get(i).winningOfBidValueAmount)
            viewHolder.itemView.tvValue2.isSelected = true
            viewHolder.itemView.tvValue33.text =
                StringUtils.formatHaveVAT(mData.get(i).winningOfBidValueAmount)
            viewHolder.itemView.tvValue33.isSelected = true
            // A null or empty chairDetail leaves nothing to expand, so the arrow is hidden and the
            // nested list collapsed.
            if (mData.get(i).chairDetail == null || mData.get(i).chairDetail?.size == 0) {
                viewHolder.itemView.imvNext.visibility = View.INVISIBLE
                viewHolder.itemView.mRcDataExpand.visibility = View.GONE
            } else {
                val lessonExerciseAdapter =
                    KPITargetMenuItemOneChildAdapter(mContext!!, mData.get(i).chairDetail!!)
                viewHolder.itemView.mRcDataExpand.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                viewHolder.itemView.mRcDataExpand.adapter = lessonExerciseAdapter
                if (mPositionExpand == i) {
                    viewHolder.itemView.mRcDataExpand.visibility = View.VISIBLE
                    viewHolder.itemView.imvNext.setImageResource(R.drawable.ic_expand_more)
                } else {
                    viewHolder.itemView.mRcDataExpand.visibility = View.GONE
                    viewHolder.itemView.imvNext.setImageResource(R.drawable.ic_collapse_up)
                }
                viewHolder.itemView.imvNext.visibility = View.VISIBLE
            }
            // In this mode the totals go into viewGroup2 instead of viewGroupMenu3.
            if (i == mData.size - 1) {
                viewHolder.itemView.viewGroup1.visibility = View.GONE
                viewHolder.itemView.viewGroup2.visibility = View.VISIBLE
                // The percentage here goes through eliminateDecimal, while menu 3 formats it with
                // formatPriceByDouble.
                viewHolder.itemView.tvValue11.text =
                    StringUtils.eliminateDecimal(mReportObj!!.achievedPercent)
                viewHolder.itemView.tvValue11.isSelected = true
                viewHolder.itemView.tvValue22.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.kpiTargetAmount)
                viewHolder.itemView.tvValue22.isSelected = true
                viewHolder.itemView.tvValue3.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningOfBidTotalAmount)
                viewHolder.itemView.tvValue3.isSelected = true
                viewHolder.itemView.tvValueChuaVAT.text =
                    StringUtils.formatHaveVAT(mReportObj!!.winningOfBidTotalAmount)
                viewHolder.itemView.tvValueChuaVAT.isSelected = true
                viewHolder.itemView.tvValue4.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningBidOfDayTargetAmount)
                viewHolder.itemView.tvValue4.isSelected = true
                viewHolder.itemView.tvValue5.text =
                    StringUtils.setTextNumber(mReportObj!!.dayCount)
                viewHolder.itemView.tvValue5.setSelected(true)
                viewHolder.itemView.tvValue6.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningOfBidTargetAmount)
                viewHolder.itemView.tvValue6.isSelected = true

                // A positive value is shown as is, but zero or negative values show their absolute
                // value in parentheses. For example, -1500 shows "(" + formatted 1500 + ")", and 0
                // shows the formatted 0 in parentheses.
                if (mReportObj!!.winningBidOfDayCompareTargetAmount > 0) {
                    viewHolder.itemView.tvValue7.text =
                        StringUtils.formatPriceByDouble(mReportObj!!.winningBidOfDayCompareTargetAmount)
                    viewHolder.itemView.tvValue7covat.text =
                        StringUtils.formatHaveVAT(Math.abs(mReportObj!!.winningBidOfDayCompareTargetAmount))
                } else {
                    viewHolder.itemView.tvValue7covat.text = "(" +
                            StringUtils.formatHaveVAT(Math.abs(mReportObj!!.winningBidOfDayCompareTargetAmount)) + ")"
                    viewHolder.itemView.tvValue7.text = "(" +
                            StringUtils.formatPriceByDouble(
                                Math.abs(
                                    mReportObj!!.winningBidOfDayCompareTargetAmount
                                )
                            ) + ")"
                }
                viewHolder.itemView.tvValue7.isSelected = true
                viewHolder.itemView.tvValue7covat.isSelected = true

                // Shows the same two report values as tvValue4 and tvValue6, with the same
                // formatting.
                viewHolder.itemView.tvValueTrungThauCoVAT.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningBidOfDayTargetAmount)
                viewHolder.itemView.tvValueTrungThauCoVAT.isSelected = true

                viewHolder.itemView.tvValuevatbaocao.text =
                    StringUtils.formatPriceByDouble(mReportObj!!.winningOfBidTargetAmount)
                viewHolder.itemView.tvValuevatbaocao.isSelected = true
                viewHolder.itemView.setSelected(true)
            } else {
                viewHolder.itemView.isSelected = false
                viewHolder.itemView.viewGroup1.visibility = View.VISIBLE
                viewHolder.itemView.viewGroup2.visibility = View.GONE
            }
        }
    }

    // An empty list yields no rows, so the totals row and mReportObj are never touched.
    override fun getItemCount(): Int {
        return mData.size
    }

    // The holder keeps no view fields; binding reaches child views through synthetic accessors on
    // itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
