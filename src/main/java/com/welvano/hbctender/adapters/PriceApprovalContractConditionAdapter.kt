/*
 * Shows a list of PriceApprovalContractCondition.Item rows in a RecyclerView, one inflated row
 * layout per item. The bind step fills the name and note, then picks one of three layouts based on
 * which of data1 to data4 are null, and hides the bottom separator on the last row. Each
 * ViewHolder sends taps to the listener given through setItemListener, passing the item found at
 * its current position. The item count and all lookups read the data list at the moment they run.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PriceApprovalContractCondition
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class PriceApprovalContractConditionAdapter(val data: ArrayList<PriceApprovalContractCondition.Item>) : RecyclerView.Adapter<PriceApprovalContractConditionAdapter.ViewHolder>() {

    /**
     * Null until setItemListener is called, so taps before then do nothing.
     */
    private var mOnClickListener: IOnItemClickListener? = null

    /**
     * Replaces any earlier listener; holders that already exist pick it up too, because the
     * ViewHolder reads this field when the tap happens.
     */
    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout params match it.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_priceapproval_contractcondition, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // The note line below shows the localized label plus "N/A" when the note is null or empty,
        // for example "Note: N/A".
        val formObjectData: PriceApprovalContractCondition.Item = data[position]

        // Set name
        holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvName)?.text = formObjectData.name

        // Set note
        holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvNote)?.text = holder?.itemView?.context?.getString(R.string.tv_note)?.let { "$it: ${if (formObjectData.note==null || formObjectData.note!!.isEmpty()) "N/A" else formObjectData.note}" }
        // Every branch sets the visibility of each section itself, because a recycled row keeps
        // whatever state the previous item left behind. This first case has no data2, data3 or
        // data4, so only data1's value text appears in tvContent. The percent flag given to
        // getValueText is true when either the item name or data1's name contains "%". For
        // example, a name of "Rebate %" sets it to true.
        if(formObjectData.data2==null && formObjectData.data3==null && formObjectData.data4==null) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutHeader)?.visibility = View.GONE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvContent)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData1)?.visibility = View.GONE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData3)?.visibility = View.GONE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutContent2)?.visibility = View.GONE
            holder?.itemView?.findViewById<ImageView>(R.id.separatorContent)?.visibility = View.GONE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvContent)?.text = formObjectData.data1?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data1?.name?.contains("%")==true)
        }else if(formObjectData.data2==null && formObjectData.data4==null) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutHeader)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvContent)?.visibility = View.GONE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData1)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData3)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutContent2)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<ImageView>(R.id.separatorContent)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1Header)?.text = formObjectData.data1?.name
            // The value views below the header are hidden because the header row already shows the
            // values in this case.
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1)?.visibility = View.GONE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2Header)?.text = StringUtils.setText(formObjectData.data1?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data1?.name?.contains("%")==true))
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2)?.visibility = View.GONE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3Header)?.text = formObjectData.data3?.name
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3)?.visibility = View.GONE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4Header)?.text = StringUtils.setText(formObjectData.data3?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data3?.name?.contains("%")==true))
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4)?.visibility = View.GONE
        } else{
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutHeader)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvContent)?.visibility = View.GONE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData1)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutData3)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<LinearLayout>(R.id.layoutContent2)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<ImageView>(R.id.separatorContent)?.visibility = View.VISIBLE
            // If a slot is null, its header and value are set to empty strings so a recycled row
            // does not show the previous item's text. The same pattern repeats for each of the
            // four slots.
            if(formObjectData.data1 !=null){
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1Header)?.text = formObjectData.data1?.name
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1)?.text = StringUtils.setText(formObjectData.data1?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data1?.name?.contains("%")==true))
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1)?.visibility = View.VISIBLE
            }
            else {
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1Header)?.text = ""
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData1)?.text = ""
            }
            // Same as the data1 slot, but the percent flag is checked against data2's name.
            if(formObjectData.data2 !=null){
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2Header)?.text = formObjectData.data2?.name
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2)?.text = StringUtils.setText(formObjectData.data2?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data2?.name?.contains("%")==true))
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2)?.visibility = View.VISIBLE
            }
            else {
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2Header)?.text = ""
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData2)?.text = ""
            }
            // Same as the data1 slot, but the percent flag is checked against data3's name.
            if(formObjectData.data3 !=null){
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3Header)?.text = formObjectData.data3?.name
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3)?.text = StringUtils.setText(formObjectData.data3?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data3?.name?.contains("%")==true))
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3)?.visibility = View.VISIBLE
            }
            else {
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3Header)?.text = ""
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData3)?.text = ""
            }
            // Same as the data1 slot, but the percent flag is checked against data4's name.
            if(formObjectData.data4 !=null){
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4Header)?.text = formObjectData.data4?.name
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4)?.text = StringUtils.setText(formObjectData.data4?.getValueText(formObjectData.name?.contains("%")==true || formObjectData.data4?.name?.contains("%")==true))
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4)?.visibility = View.VISIBLE
            }
            else {
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4Header)?.text = ""
                holder?.itemView?.findViewById<CustomFontTextView>(R.id.tvData4)?.text = ""
            }
        }

        // Remove separator at the end
        if(position == data.size-1) holder?.itemView?.findViewById<View>(R.id.separator)?.visibility = View.GONE else holder?.itemView?.findViewById<View>(R.id.separator)?.visibility = View.VISIBLE
    }

    /**
     * Read straight from data, so the count always matches the list's current size.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * An inner class, so the click handler can reach the adapter's data and mOnClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The handler is attached once, when the holder is created. layoutPosition is read at
            // tap time, so a holder reused for row 3 reports data[3] and 3, not the row it was
            // first bound to.
            itemView.setOnClickListener {
                mOnClickListener?.onItemClick(data[layoutPosition], layoutPosition)
            }
        }
    }

    /**
     * Receives the tapped item and its layout position.
     */
    interface IOnItemClickListener {
        fun onItemClick(item: PriceApprovalContractCondition.Item, position: Int)
    }
}
