/*
 * Shows employees as check rows allowing multiple choices, where row 0 acts as a select-all
 * switch. Each Employee's isSelected drives the check image. The public listSelected holds the
 * chosen employee ids and is passed to the listener after every tap. Row 0 sets or clears all rows
 * at once. Any other row toggles only itself and clears row 0's check.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

class ListEmployeeAdapter(val mData: ArrayList<Employee>) : RecyclerView.Adapter<ListEmployeeAdapter.ViewHolder>() {

    interface IOnItemClickListener {
        fun onItemClick(employeeIds: ArrayList<Int>)
    }

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * Holds ids in tap order. The listener receives this same list, not a copy, so later taps keep
     * changing the list it was given.
     */
    val listSelected = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.employee_check_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mData[position]
        holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = model.isSelected
        holder.itemView.setOnClickListener {
            // The first row toggles every employee at once
            if (position == 0) {
                val modelAll = mData[position]
                // If select-all was on, both the flags and the id list are emptied. Otherwise,
                // every row is checked and the ids are rebuilt from scratch.
                if (modelAll.isSelected) {
                    modelAll.isSelected = false
                    mData.forEach {
                        it.isSelected = false
                    }
                    listSelected.clear()
                } else {
                    modelAll.isSelected = true
                    listSelected.clear()
                    mData.forEach {
                        it.isSelected = true
                        // A model whose employeeId is 0 is still checked, but its id is never
                        // added to listSelected.
                        if (it.employeeId == 0) return@forEach
                        listSelected.add(it.employeeId)
                    }
                }
                mOnClickListener?.onItemClick(listSelected)
                notifyDataSetChanged()
            } else {
                // After select-all, tapping row 3 unchecks row 0 and turns row 3 off. The other
                // rows stay checked, and their ids remain in listSelected.
                if (mData[0].isSelected) {
                    mData[0].isSelected = false
                    notifyItemChanged(0)
                }
                // Whether the row is on is decided by listSelected, not by model.isSelected, so
                // the two must stay in step for the toggle to flip the right way.
                var exist = false
                listSelected.forEach {
                    if (model.employeeId == it) {
                        exist = true
                    }
                }
                if (!exist) {
                    model.isSelected = true
                    listSelected.add(model.employeeId)
                } else {
                    model.isSelected = false
                    // On an ArrayList<Int>, this removes by value, so the id is dropped wherever
                    // it sits in the list.
                    listSelected.remove(model.employeeId)
                }
                mOnClickListener?.onItemClick(listSelected)
                notifyItemChanged(position)
            }
        }
        (holder.itemView.findViewById<CustomFontTextView>(R.id.tvName)).text = StringUtils.setText(model.employeeName)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
