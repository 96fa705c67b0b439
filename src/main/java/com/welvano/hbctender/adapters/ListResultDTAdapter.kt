/*
 * Shows reasons as a multi-select checklist whose first row acts as a select-all switch.
 * listSelected collects the ids of the chosen rows, and every tap hands the whole list to the
 * listener. Tapping row 0 sets or clears every flag and rebuilds the list. Tapping any other row
 * toggles that row's id in the list and drops the mark from row 0.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReasonObj
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.employee_check_item.view.*

class ListResultDTAdapter(val mData: ArrayList<ReasonObj>) :
    RecyclerView.Adapter<ListResultDTAdapter.ViewHolder>() {

    // Ids are kept in the order they were added. Outside code can only read it, and the listener
    // receives this same list object on every tap.
    var listSelected = ArrayList<Int>()
        private set
    private var mOnClickListener: IOnItemClickListener? = null

    interface IOnItemClickListener {
        fun onItemClick(employeeIds: ArrayList<Int>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.employee_check_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val employee = mData[position]
        with(holder.itemView) {

            imvCheck.isSelected = employee.isSelected

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The first item toggles all items at once
                    if (position == 0) {
                        val obj = mData[position]
                        if (obj.isSelected) {
                            obj.isSelected = false
                            for (obj in mData) {
                                obj.isSelected = false
                            }
                            listSelected.clear()

                        } else {
                            obj.isSelected = true
                            listSelected.clear()
                            for (obj in mData) {
                                obj.isSelected = true
                                // Ids equal to 0 are left out. Example: with ids 0, 5 and 7, the
                                // list becomes [5, 7].
                                if (obj.id != 0) listSelected.add(obj.id)
                            }

                        }
                        if (mOnClickListener != null) {
                            mOnClickListener!!.onItemClick(listSelected)
                        }
                        notifyDataSetChanged()
                    } else {
                        // Choosing one row drops the select-all mark from row 0 but changes
                        // neither the other rows nor the list.
                        if (mData[0].isSelected) {
                            mData[0].isSelected = false
                            notifyItemChanged(0)
                        }

                        var isContainId = false
                        // Whether the id is already in the list decides between adding and
                        // removing.
                        for (i in 0 until listSelected.size) {
                            if (employee.id == listSelected[i]) isContainId = true
                        }
                        // Example: after select-all gives [5, 7, 9], tapping the row with id 7
                        // unchecks it, gives [5, 9] and unchecks row 0.
                        if (!isContainId) {
                            employee.isSelected = true
                            listSelected.add(employee.id)
                        } else {
                            employee.isSelected = false
                            // This removes by value, not by index, because it is called with an
                            // element of the Int list.
                            listSelected.remove(employee.id)
                        }
                        if (mOnClickListener != null) {
                            mOnClickListener!!.onItemClick(listSelected)
                        }
                        // Only the tapped row is redrawn here; row 0 was refreshed on its own
                        // above.
                        notifyItemChanged(position)
                    }
                }
            })

            tvName.text = StringUtils.setText(employee.reasonName)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
