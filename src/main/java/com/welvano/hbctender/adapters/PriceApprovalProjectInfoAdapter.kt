/*
 * Shows a tree of project information items as one flat RecyclerView list. The constructor walks
 * each top-level item depth-first through flattenData. Each item gets a hierarchical number in its
 * no field and is appended to mData, so every parent is directly followed by its descendants.
 * Binding and the click handler both index mData by position.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PriceApprovalProjectInformation
import kotlinx.android.synthetic.main.item_priceapproval_projectinfo.view.*

class PriceApprovalProjectInfoAdapter(data: ArrayList<PriceApprovalProjectInformation.ProjectInformation>) : RecyclerView.Adapter<PriceApprovalProjectInfoAdapter.ViewHolder>() {
    // Built once in init from the constructor list. Later changes to that list are not reflected
    // in the rows.
    private val mData: ArrayList<PriceApprovalProjectInformation.ProjectInformation> = ArrayList()
    private var mOnClickListener: IOnItemClickListener? = null

    init {
        mData.clear()
        data.forEach {
            flattenData(it,null,data.indexOf(it)+1)
        }
    }

    // Adds the item and all its descendants to mData, numbering them hierarchically (1, 1.1, 1.2, ...)
    private fun flattenData(data: PriceApprovalProjectInformation.ProjectInformation,parent:PriceApprovalProjectInformation.ProjectInformation?,index:Int){
        // A child's number is its parent's number plus its 1-based sibling index, e.g. parent "2"
        // with index 3 gives "2.3".
        if(parent != null){
            data.no = parent.no+ ".$index"
        }else{
            data.no = index.toString()
        }
        // Adding the item before recursing keeps each parent ahead of its children in mData.
        mData.add(data)
        if(!data.children.isNullOrEmpty()){
            data.children!!.forEach {
                flattenData(it,data,data.children!!.indexOf(it)+1)
            }
        }
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceApprovalProjectInfoAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_priceapproval_projectinfo, parent, false))
    }

    override fun onBindViewHolder(holder: PriceApprovalProjectInfoAdapter.ViewHolder?, position: Int) {
        val data = mData[position]

        holder?.itemView?.tvName?.text = data.name
        // isInclude drives both the selected state of cbSelected and the yes/no text in tvValue.
        holder?.itemView?.cbSelected?.isSelected = data.isInclude
        holder?.itemView?.tvValue?.setText(if(data.isInclude) R.string.txt_yes else R.string.txt_no)
        holder?.itemView?.tvNote?.text = when{
            data.description.isNullOrEmpty() -> "N/A"
            else -> data.description
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            v.setOnClickListener {
                // layoutPosition indexes the flattened mData, so the listener receives the same
                // item the row displays.
                mOnClickListener?.onItemClick(mData[this.layoutPosition],this.layoutPosition)
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: PriceApprovalProjectInformation.ProjectInformation, position: Int)
    }
}
