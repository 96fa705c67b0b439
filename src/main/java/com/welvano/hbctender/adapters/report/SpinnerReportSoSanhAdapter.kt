/*
 * Supplies spinner rows from KeyValue entries using the _ss closed and drop-down layouts, with the
 * same colour rules as SpinnerReportAdapter. The first-row hint test is written as a single
 * combined condition. Group entries still override to black with the medium asset font. getItem
 * returns 0, so a selection is resolved by position against the caller's list.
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

class SpinnerReportSoSanhAdapter(private var mContext: Context, private var mData: ArrayList<KeyValue>) : BaseAdapter() {

    /**
     * Created once at construction from the given context and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns 0 whatever the position, so this method cannot identify an entry.
     */
    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.spinner_item_report_ss, null)
        val strItem = mData[position]

        val tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = strItem.value

        // Example: position 0 holding a value other than txt_all1, or any later position, takes
        // the spinner colour.
        if (position == 0 && mContext.getString(R.string.txt_all1).equals(strItem.value, ignoreCase = false)) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }

        // Checked last, so a group entry is black even when it is the first row matching txt_all1.
        if (strItem.isGroup) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tvName.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }

        return view
    }

    /**
     * Mirrors getView, but inflates spinner_item_report_down_ss for the open list.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.spinner_item_report_down_ss, null)
        val strItem = mData[position]
        val tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = strItem.value

        if (position == 0 && mContext.getString(R.string.txt_all1).equals(strItem.value, ignoreCase = false)) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }

        if (strItem.isGroup) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tvName.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }

        return view
    }

}
