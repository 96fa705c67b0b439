/*
 * Binds a list of yearly bidder-role KPI records to RecyclerView rows, one row per record. Each
 * row shows a 1-based row number, the year, the total amount and up to five per-role amounts,
 * which go into fixed columns chosen by the role key. onBindViewHolder does all the work. It looks
 * each view up again on every bind, sets the row's alternating selected state, fills the text, and
 * then selects the amount views so that their marquee can run.
 */
package com.welvano.hbctender.adapters.report

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.ReportKPIBidderRolesDetails
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

/**
 * The adapter keeps the list object the caller passes in, with no copy. Changes the caller makes
 * to that list show up on the next bind or count.
 */
class ReportVaiTroAdapter(val mData: ArrayList<ReportKPIBidderRolesDetails>) :
    RecyclerView.Adapter<ReportVaiTroAdapter.ViewHolder>() {


    /**
     * Passing false for attachToRoot leaves the row detached, because RecyclerView adds it to the
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_vai_tro, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mData[position]
        val viewParent = holder.itemView.findViewById<LinearLayout>(R.id.viewParent)
        // Rows at positions 1, 3 and 5 are marked selected and rows 0, 2 and 4 are not. The state
        // is set on every bind, so a recycled row always takes the state of its new position.
        viewParent.isSelected = position % 2 != 0
        // STT
        val tvNo = holder.itemView.findViewById<CustomFontTextView>(R.id.tvNo)
        // Positions are 0-based, so the first row shows "1".
        tvNo.text = (position + 1).toString()

        val tvValue1 = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue1)
        // A null year reaches StringUtils.setText as null, because the safe call skips toString.
        tvValue1.text = StringUtils.setText(model.year?.toString())

        val tvValue2 = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2)
        tvValue2.text = StringUtils.formatPriceByDoubleNotDecimal(model.totalAmount)

        // các vai trò
        // The five role columns are emptied first, so a recycled row keeps no amount of a role
        // that this year lacks.
        listOf(R.id.tvValue3, R.id.tvValue4, R.id.tvValue5, R.id.tvValue6, R.id.tvValue7).forEach { holder.itemView.findViewById<CustomFontTextView>(it).text = "" }
        model.kpiBidderRoleItems?.let {
            // Each role key fills one fixed column, tvValue3 to tvValue7. Unknown or null keys are
            // skipped. If a key repeats, the last item's amount wins. A null role list leaves all
            // five columns empty.
            it.forEach { item ->
                when (item.bidderRole?.key) {
                    "ThauChinh" -> {
                        val tvValue = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3)
                        tvValue.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
                    }

                    "TongThau" -> {
                        val tvValue = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4)
                        tvValue.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
                    }

                    "LienDanh" -> {
                        val tvValue = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue5)
                        tvValue.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
                    }

                    "ThauDvaB" -> {
                        val tvValue = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6)
                        tvValue.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
                    }

                    "ThauPhu" -> {
                        val tvValue = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue7)
                        tvValue.text = StringUtils.formatPriceByDoubleNotDecimal(item.totalAmount)
                    }
                }
            }
        }




        // Marquee selection is applied only to tvValue2 through tvValue7, after their text is set.
        // The row number and the year are not selected.
        val tvValue2ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2)
        runningText(tvValue2ru)

        val tvValue3ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3)
        runningText(tvValue3ru)

        val tvValue4ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4)
        runningText(tvValue4ru)

        val tvValue5ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue5)
        runningText(tvValue5ru)

        val tvValue6ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6)
        runningText(tvValue6ru)

        val tvValue7ru = holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue7)
        runningText(tvValue7ru)


    }

    // Selecting the view lets a marquee TextView scroll its text
    private fun runningText(textView: TextView) {

        textView.isSelected = true

    }

    /**
     * The holder stores no view references, so onBindViewHolder calls findViewById for every view
     * on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }


}
