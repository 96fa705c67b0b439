/*
 * Shows ReasonObj rows as a multi-select list whose first row acts as a select-all toggle. Each
 * row's selected flag lives on the ReasonObj itself and is mirrored in listSelected, the ids of
 * chosen rows. After every click the listener receives listSelected itself, not a copy, so later
 * clicks keep changing a list the caller may still hold.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReasonObj

class PickOneItemAdapter(val mData: ArrayList<ReasonObj>) : RecyclerView.Adapter<PickOneItemAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null
    /**
     * Ids of selected rows; the select-all path skips id 0.
     */
    var listSelected = arrayListOf<Int>()

    interface IOnItemClickListener {
        fun onItemClick(employeeIds: ArrayList<Int>)
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_list_records, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record: ReasonObj = mData[position]
        holder.mTvRecords.text = record.reasonName
        holder.itemView.isSelected = record.isSelected

        holder.itemView.setOnClickListener {
            // The first row toggles everything: selecting it marks all rows and collects every
            // nonzero id, e.g. ids [0, 3, 5] give [3, 5]; deselecting clears all flags and the
            // list. The position used here is the one captured at bind time.
            if (position == 0) {
                if (mData[position].isSelected) {
                    mData[position].isSelected = false
                    mData.forEach { reason ->
                        reason.isSelected = false
                    }
                    listSelected.clear()
                } else {
                    mData[position].isSelected = true
                    listSelected.clear()
                    mData.forEach { obj ->
                        obj.isSelected = true
                        if (obj.id != 0)
                            listSelected.add(obj.id)
                    }
                }
                mOnClickListener?.onItemClick(listSelected)
                notifyDataSetChanged()
            } else {
                // Any other click drops the select-all mark but keeps the other selections, then
                // toggles this row's id, e.g. with [3, 5] selected, clicking row id 5 leaves [3].
                if (mData[0].isSelected) {
                    mData[0].isSelected = false
                    notifyItemChanged(0)
                }
                var isSelected = false
                for (i in 0 until listSelected.size) {
                    if (record.id == listSelected[i]) isSelected = true
                }
                if (!isSelected) {
                    record.isSelected = true
                    listSelected.add(record.id)
                } else {
                    record.isSelected = false
                    // Removes by value, not by index: on a MutableList<Int>, Kotlin's remove takes
                    // an element, and removeAt is the index form.
                    listSelected.remove(record.id)
                }

                mOnClickListener?.onItemClick(listSelected)
                notifyItemChanged(position)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvRecords = itemView.findViewById<TextView>(R.id.tv_records)!!
    }
}
