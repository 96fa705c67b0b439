/*
 * Supplies rows for an Android Spinner from a list of KeyValue pairs. Both the closed view and the
 * drop-down rows use the spinner_item layout with the same coloring rules. Each row shows the
 * pair's value. The first row is drawn in the hint color when its value equals the txt_all1
 * string, and group entries are drawn in black with a medium-weight font from assets.
 */
package com.welvano.hbctender.adapters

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

class SpinnerAdapter(private var mContext: Context, private var mData: ArrayList<KeyValue>) :
    BaseAdapter() {
    /**
     * This is built once from the construction context and shared by both view methods.
     */
    private val inflater = LayoutInflater.from(mContext)

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh view is inflated on every call, and convertView is not reused.
        val view = inflater.inflate(R.layout.spinner_item, null)
        val item = mData[position]
        val tv = view.findViewById<View>(R.id.tv_name) as TextView
        tv.text = item.value

        // Only position 0 can take the hint color. The same text at any other position gets the
        // normal spinner color.
        if (position == 0 && item.value.equals(mContext.getString(R.string.txt_all1))) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }

        // This check comes after the color choice, so black overrides the hint or normal color.
        // For example, a group at position 0 whose value equals txt_all1 ends up black.
        if (item.isGroup) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tv.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }
        return view
    }

    /**
     * This binds exactly like getView, so the open list matches the selected view.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.spinner_item, null)
        val item = mData[position]
        val tv = view.findViewById<View>(R.id.tv_name) as TextView
        tv.text = item.value

        if (position == 0 && item.value.equals(mContext.getString(R.string.txt_all1))) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_spinner))
        }

        if (item.isGroup) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tv.typeface = Typeface.createFromAsset(mContext.assets, "fonts/sf_pro_display_medium.otf")
        }
        return view
    }
}
