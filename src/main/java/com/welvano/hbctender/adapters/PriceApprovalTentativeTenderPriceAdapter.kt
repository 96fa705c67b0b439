/*
 * Shows price rows for a two-level list in which each top-level item is followed directly by its
 * children. The flattening is done on the fly, without building a separate list. getItemCount
 * counts top-level items plus their children, and getItem turns a flat position back into an item;
 * binding and clicks both go through getItem. GFA columns show "N/A" when gfaIsHidden is set, and
 * items marked isOther hide a second content block.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PriceApprovalTentativeTenderPrice
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.item_priceapproval_tentativetenderprice.view.*

class PriceApprovalTentativeTenderPriceAdapter(val data: ArrayList<PriceApprovalTentativeTenderPrice.Item>) : RecyclerView.Adapter<PriceApprovalTentativeTenderPriceAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceApprovalTentativeTenderPriceAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_priceapproval_tentativetenderprice, parent, false))
    }

    override fun onBindViewHolder(holder: PriceApprovalTentativeTenderPriceAdapter.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            holder.itemView?.tvName?.text = item.name
            holder.itemView?.tvData1?.text = StringUtils.formatPriceByDouble(item.baseTenderAmount)
            holder.itemView?.tvData2?.text = if(item.gfaIsHidden){
                "N/A"
            }else{
                StringUtils.formatPriceByDouble(item.baseTenderGFA)
            }
            holder.itemView?.tvData3?.text = StringUtils.formatPriceByDouble(item.alternativeTenderAmount)
            holder.itemView?.tvData4?.text = if(item.gfaIsHidden){
                "N/A"
            }else{
                StringUtils.formatPriceByDouble(item.alternativeTenderGFA)
            }
            holder.itemView?.tvNote?.text = holder.itemView?.context?.getString(R.string.tv_note)?.plus(": ")?.plus(when{
                item.note.isNullOrEmpty() -> "N/A"
                else -> item.note
            })
            holder.itemView?.tvData1?.isSelected = true
            holder.itemView?.tvData2?.isSelected = true
            holder.itemView?.tvData3?.isSelected = true
            holder.itemView?.tvData4?.isSelected = true
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            when{
                item.isOther -> {
                    holder.itemView?.layoutContent2?.visibility = View.GONE
                    holder.itemView?.separatorContent?.visibility = View.GONE
                }
                else -> {
                    holder.itemView?.layoutContent2?.visibility = View.VISIBLE
                    holder.itemView?.separatorContent?.visibility = View.VISIBLE
                }
            }
        }
    }

    // Maps a flat list position onto the top-level items and their children
    fun getItem(position: Int) :PriceApprovalTentativeTenderPrice.Item?{
        var index = 0
        var dataIndex = 0
        var result :PriceApprovalTentativeTenderPrice.Item? = null
        // Example: for data A (two children) then B, positions are A=0, A's children 1 and 2, and
        // B=3. For position 3, A has no match (3 > 2), index jumps to 3 and B is returned.
        while(index <= position) {
            val it = data[dataIndex]
            if(index == position) {
                return it
            }
            // Reached only when index < position, so the child index computed in getChildItem is
            // never negative.
            result = getChildItem(it, position, index)
            if(result != null){
                return result
            }
            // Skips the item and all its children; only one level of children is counted.
            index += (it.children?.size ?: 0) + 1
            dataIndex++
        }
        return result
    }

    // Children of the item at newIndex occupy positions newIndex + 1 .. newIndex + children.size
    private fun getChildItem(item: PriceApprovalTentativeTenderPrice.Item,position :Int,newIndex :Int):PriceApprovalTentativeTenderPrice.Item?{
        return when{
            // With newIndex 0 and two children, position 2 passes 2 <= 2 and returns children[1].
            // An empty children list fails the check because position > newIndex.
            item.children != null && position <= item.children!!.size+newIndex -> item.children!![position-newIndex-1]
            else -> null
        }
    }

    override fun getItemCount(): Int {
        // Must agree with getItem's layout. For the example above, 2 top-level items + 2 children
        // = 4 rows.
        var result = data.size
        data.forEach {
            if(!it.children.isNullOrEmpty()){
                result += it.children!!.size
            }
        }
        return result
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            v.setOnClickListener {
                mOnClickListener?.onItemClick(getItem(this.layoutPosition), this.layoutPosition)
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: PriceApprovalTentativeTenderPrice.Item?, position: Int)
    }
}
