/*
 * Shows floor-area types as rows of a RecyclerView table, one row per item, with a row number, a
 * label and six formatted value columns. Odd rows get the selected state on their parent layout,
 * and the last item is drawn as a totals row: its label becomes fixed text and every cell switches
 * to a medium font loaded from assets. Holders are recycled, so ordinary rows put back the fonts
 * each holder recorded when it was inflated. mContext is filled in onCreateViewHolder, which
 * RecyclerView always calls before binding that holder.
 */
package com.welvano.hbctender.adapters.report

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.DetailsFloorAreaType
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class ReportDienTichSanAdapter(val mData: ArrayList<DetailsFloorAreaType>) : RecyclerView.Adapter<ReportDienTichSanAdapter.ViewHolder>(){
    /**
     * Taken from the parent each time a holder is created and used only to reach the asset manager
     * for the totals font; it stays null until the first holder exists.
     */
    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_report_area_san, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type: DetailsFloorAreaType = mData[position]
        val viewParent: LinearLayout = holder.itemView.findViewById(R.id.viewParent)
        // Set on every bind, not only for odd rows, so a recycled holder loses a stale state:
        // position 1 is selected, position 0 or 2 is not.
        viewParent.isSelected = position % 2 != 0
        val tvNo: CustomFontTextView = holder.itemView.findViewById(R.id.tvNo)
        // Numbering starts at one, so position 0 shows "1".
        tvNo.text = (position + 1).toString()
        val tvValue1: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
        tvValue1.text = StringUtils.setText(type.floorAreaType?.value)
        val tvValue2: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue2)
        // Amounts use the no-decimal formatter, while the two percentage columns use
        // formatPriceByDouble followed by a literal "%".
        tvValue2.text = StringUtils.formatPriceByDoubleNotDecimal(type.gfaAmount)
        val tvValue3: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue3)
        tvValue3.text = StringUtils.formatPriceByDouble(type.gfaPercent) + "%"
        val tvValue4: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue4)
        tvValue4.text = StringUtils.formatPriceByDoubleNotDecimal(type.amount)
        val tvValue5: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue5)
        tvValue5.text = StringUtils.formatPriceByDouble(type.percent) + "%"
        val tvValue6: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue6)
        tvValue6.text = StringUtils.formatPriceByDoubleNotDecimal(type.unitPrice)
        // The caller must place the totals item last; with a single item, that item is the totals
        // row, and its floor-area label from above is overwritten.
        if (position == mData.size - 1) {
            val tvValue1Total: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
            tvValue1Total.text = StringUtils.setText("Tổng cộng")
            val tvNoTotal: CustomFontTextView = holder.itemView.findViewById(R.id.tvNo)
            // Each bind of the last row loads the font file from assets again, once per cell,
            // through the application context.
            tvNoTotal.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue1Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
            tvValue1Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue2Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue2)
            tvValue2Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue3Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue3)
            tvValue3Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue4Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue4)
            tvValue4Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue5Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue5)
            tvValue5Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
            val tvValue6Font: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue6)
            tvValue6Font.typeface = Typeface.createFromAsset(mContext?.applicationContext?.assets, "fonts/sf_pro_display_medium.otf")
        } else {
            val tvValue1Else: CustomFontTextView = holder.itemView.findViewById(R.id.tvValue1)
            tvValue1Else.text = StringUtils.setText(type.floorAreaType?.value)
            // Without this, a holder that last showed the totals row would keep the medium font
            // when reused for an ordinary row.
            for ((id, face) in holder.regularTypefaces) {
                holder.itemView.findViewById<TextView>(id).typeface = face
            }
        }

        // Only the label and the next four value columns are selected here; tvNo and tvValue6 are
        // left as they are.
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
    }

    /**
     * Marquee ellipsizing in a TextView scrolls only while the view is selected or focused;
     * whether these views scroll depends on their layout attributes.
     */
    private fun runningText(textView: TextView) {
        textView.isSelected = true
    }

    /**
     * The map is built in the constructor, before any bind, so it holds the layout's own fonts and
     * never the totals font; its keys are the seven views that the totals branch changes.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Typefaces as inflated, so an ordinary row can undo the totals-row font.
        val regularTypefaces: Map<Int, Typeface?> = listOf(R.id.tvNo, R.id.tvValue1, R.id.tvValue2, R.id.tvValue3,
                R.id.tvValue4, R.id.tvValue5, R.id.tvValue6)
                .associate { it to itemView.findViewById<TextView>(it).typeface }
    }
}
