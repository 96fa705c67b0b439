/*
 * Shows project rows of a profile report in a RecyclerView table with seven text columns: type,
 * count, percentage, GFA, amount, the chair employee's name and the project name. Each bind sets
 * every value and marks the row and all seven columns selected, so nothing depends on what a
 * recycled holder showed before. Rows are not striped and no row is treated as a total.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportByProfileProjects
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class ReportDuThauHoSoChuTriAdapter(val mData: ArrayList<ReportByProfileProjects>) : RecyclerView.Adapter<ReportDuThauHoSoChuTriAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_report_du_thau_ho_so_chu_tri, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val projects: ReportByProfileProjects = mData[position]
        val viewParent: LinearLayout = holder.itemView.findViewById(R.id.viewParent)
        // Every row is selected, unlike the alternating floor-area table, so each row gets the
        // same selected style.
        viewParent.isSelected = true
        val tvValue1: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
        tvValue1.text = StringUtils.setText(projects.type)
        val tvValue2: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue2)
        // The count goes through the same decimal price formatter as the GFA and amount columns.
        tvValue2.text = StringUtils.formatPriceByDouble(projects.count)
        val tvValue3: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue3)
        // The percentage is formatted like the other numbers, with a literal "%" appended.
        tvValue3.text = StringUtils.formatPriceByDouble(projects.percent) + "%"
        val tvValue4: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue4)
        tvValue4.text = StringUtils.formatPriceByDouble(projects.gfa)
        val tvValue5: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue5)
        tvValue5.text = StringUtils.formatPriceByDouble(projects.amount)
        val tvValue6: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue6)
        // With no chair employee, the safe call passes null to setText.
        tvValue6.text = StringUtils.setText(projects.chairEmployee?.employeeName)
        val tvValue7: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue7)
        tvValue7.text = StringUtils.setText(projects.projectName)

        // All seven columns are selected, so any column set up for marquee in the layout can
        // scroll.
        val tvValue1Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
        runningText(tvValue1Run)
        val tvValue2Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue2)
        runningText(tvValue2Run)
        val tvValue3Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue3)
        runningText(tvValue3Run)
        val tvValue4Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue4)
        runningText(tvValue4Run)
        val tvValue5Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue5)
        runningText(tvValue5Run)
        val tvValue6Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue6)
        runningText(tvValue6Run)
        val tvValue7Run: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue7)
        runningText(tvValue7Run)
    }

    private fun runningText(textView: TextView) {
        textView.isSelected = true
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {

            }
        }
    }
}
