/*
 * Supplies spinner rows from a list of KeyValue entries and shows each entry's value as text. The
 * closed view and the drop-down list use different layouts. Both apply the same colour rules: the
 * hint colour only for a first entry whose value equals the txt_all1 string, the spinner colour
 * otherwise, and black with a medium asset font for group entries. getItem returns 0 for every
 * position, so the chosen entry has to be read from the list by position.
 */
package com.welvano.hbctender.adapters.report

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue

import java.util.ArrayList

class SpinnerReportAdapter(private var mContext: Context, private var mData: ArrayList<KeyValue>) : BaseAdapter() {

    /**
     * Assigned in the init block at the end of the class, which runs during construction and
     * before any view is requested.
     */
    private val inflater: LayoutInflater
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // With a null root, the layout-parameter attributes on the inflated layout's root are not
        // applied.
        val view: View = inflater.inflate(R.layout.spinner_item_report, null)
        val strItem = mData[position]

        val tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = strItem.value



        // Example: at position 0, a value equal to txt_all1 gets the hint colour. The same text at
        // position 2 gets the spinner colour. The match is case-sensitive.
        if (position == 0) {
            if (mContext.getString(R.string.txt_all1).equals(strItem.value, ignoreCase = false)) {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
            } else {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
            }
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }

        // The group check runs after the colour choice, so it overrides even the hint colour at
        // position 0. The font file is loaded from assets on every call.
        if (strItem.isGroup) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tvName.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }
        return view
    }

    /**
     * Follows the same text and colour rules as getView, but uses the drop-down layout.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = inflater.inflate(R.layout.spinner_item_report_down, null)
        val strItem = mData[position]
        val tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = strItem.value
        if (position == 0) {
            if (mContext.getString(R.string.txt_all1).equals(strItem.value, ignoreCase = false)) {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
            } else {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
            }
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }
        if (strItem.isGroup) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tvName.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }
        return view
    }

    init {
        inflater = LayoutInflater.from(mContext)
    }
}
