/*
 * Shows a list of package entries in a RecyclerView, with one of two row layouts picked by the
 * type given to the constructor: III shows Work items as a numbered title with name and
 * description, and IX shows KeyValue items that each hold up to three child rows of two values.
 * onCreateViewHolder and onBindViewHolder both branch on that same fixed type, so each adapter
 * instance uses only one row shape. getItemCount turns a null list into an empty one, so a null
 * list binds no rows.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.Work
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

import java.util.ArrayList

/**
 * Each element of mData must match the type: Work for III and KeyValue for IX. Any other element
 * makes the cast in onBindViewHolder throw ClassCastException.
 */
class CreateProfilePackageChild2Adapter(private val mContext: Context, private var mData: ArrayList<Any>?, private val type: Constants.TypePackageNum?)
    : RecyclerView.Adapter<CreateProfilePackageChild2Adapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * viewType is ignored, so the layout depends only on the constructor's type and is the
         * same for every position.
         */
        return if (type == Constants.TypePackageNum.III) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_create_package_child, parent, false)
            ViewHolder(v)
        } else if (type == Constants.TypePackageNum.IX) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_create_package_child_2, parent, false)
            ViewHolder(v)
        } else ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (type == Constants.TypePackageNum.III) {
            // Work supplies only two fields, so the third value row is hidden. Only two label and
            // value pairs are filled below.
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
            val work = (mData?.get(position) as Work)

            // The number shown is 1-based. Position 0 with title "A" shows "1. " followed by
            // StringUtils.setText applied to "A".
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = (position + 1).toString() + ". " + StringUtils.setText(work?.title)
            // The field labels are fixed string literals, not string resources.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Tên"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Diễn giải"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.setText(work?.name)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(work?.desc)

        } else if (type == Constants.TypePackageNum.IX) {
            // The margin view is set visible on every bind of an IX row, whatever that row showed
            // before.
            holder.itemView.findViewById<View>(R.id.viewMargin).visibility = View.VISIBLE
            val mKeyValue = (mData?.get(position) as KeyValue)
            // This cast is unchecked, so a child that is not a KeyValue fails only when its fields
            // are read below.
            val arrDataAny = mKeyValue.arrDataAny as ArrayList<KeyValue>
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text = mKeyValue.displayText
            // Show one, two or three value rows depending on how many children the item has
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue2).visibility = View.VISIBLE
            // Both rows are reset to visible before the size checks because a recycled holder may
            // still have them GONE from an earlier item with fewer children.
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.VISIBLE
            // A size of 0 or more than 3 matches no branch. The rows stay visible and keep
            // whatever text the recycled view last held, and children after the third are never
            // shown.
            if (arrDataAny.size == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue2).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
                // Each child fills one row: its displayText becomes the row title, and value and
                // value2 fill the row's two value views. For example, child index 1 goes to
                // tvTitleName2, tvValue3 and tvValue4.
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = arrDataAny!![0].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(arrDataAny!![0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(arrDataAny!![0].value2)
            } else if (arrDataAny.size == 2) {
                // With two children, only the third row is hidden. The second row stays visible
                // from the reset above.
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = arrDataAny!![0].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName2).text = arrDataAny!![1].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(arrDataAny!![0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(arrDataAny!![0].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3).text = StringUtils.setText(arrDataAny!![1].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4).text = StringUtils.setText(arrDataAny!![1].value2)
            } else if (arrDataAny.size == 3) {
                // With three children, all three rows stay visible from the reset, and six value
                // views are filled in pairs.
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = arrDataAny!![0].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName2).text = arrDataAny!![1].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName3).text = arrDataAny!![2].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(arrDataAny!![0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(arrDataAny!![0].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3).text = StringUtils.setText(arrDataAny!![1].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4).text = StringUtils.setText(arrDataAny!![1].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue5).text = StringUtils.setText(arrDataAny!![2].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6).text = StringUtils.setText(arrDataAny!![2].value2)
            }


        }
    }

    /**
     * A null mData is swapped for an empty list here, so the count is 0 and later reads of mData
     * see a non-null list.
     */
    override fun getItemCount(): Int {
        if (mData == null) {
            mData = ArrayList()
        }
        return mData!!.size
    }

    /**
     * A callback that takes the row view and its adapter position. It is stored through
     * setItemListener.
     */
    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
