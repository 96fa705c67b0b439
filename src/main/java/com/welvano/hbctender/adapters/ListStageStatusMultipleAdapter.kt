/*
 * Shows a multi-select list of stage statuses. A row's checked state comes from whether its key is
 * in the shared mDataSelected list, not from the items' own flags. A tap on an ordinary row
 * toggles its entry in that list, and a tap on the row keyed "all" (any case) empties it. After
 * each tap the listener from setItemListener receives that same mDataSelected list object, so the
 * caller and the adapter read and change one list.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class ListStageStatusMultipleAdapter(
    private val mContext: Context,
    private val mData: ArrayList<KeyValue>,
    private val mDataSelected: ArrayList<KeyValue>
) : RecyclerView.Adapter<ListStageStatusMultipleAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.employee_check_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = mData[position]
        // A row is checked only if some selected entry has the same key. The loop writes false for
        // each non-matching entry and stops at the first match, so the final state is true exactly
        // when a match exists.
        if (mDataSelected.size > 0) {
            for (selected in mDataSelected) {
                if (value.key == selected.key) {
                    holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = true
                    break
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = false
                }
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imvCheck).isSelected = false
        }

        holder.itemView.setOnClickListener {
            if (!mData[position].key.equals("all", true)) {
                // When the selection already holds as many entries as there are rows, the oldest
                // entry (index 0) is dropped before the toggle. For example, 5 rows with 5
                // selected leaves 4, and then the tapped key is added or removed.
                if (mDataSelected.size == mData.size) {
                    mDataSelected.removeAt(0)
                    notifyDataSetChanged()
                }
                // isExist stays true when the tapped key is not yet selected, and then the item is
                // added. Otherwise the matching entry found at indexSelected is removed.
                var isExist = true
                var indexSelected = 0
                for (i in 0 until mDataSelected.size) {
                    if (mData[position].key == mDataSelected[i].key) {
                        isExist = false
                        indexSelected = i
                        break
                    }
                }
                if (isExist) {
                    mDataSelected.add(value)
                } else {
                    mDataSelected.removeAt(indexSelected)
                }
                // Only this row is redrawn, since only its entry changed.
                notifyItemChanged(position)
            } else {
                // Choosing "all" clears the individual selections
                mDataSelected.clear()
                notifyDataSetChanged()
            }
            // The listener receives the adapter's own list, not a copy, so any change the callee
            // makes alters which rows show as checked.
            mOnClickListener?.onItemClick(mDataSelected)

        }
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text =
            StringUtils.setText(value.value)

        // The "all" row uses the hint colour and hides its check mark with INVISIBLE, so it still
        // takes space. Every other row is reset to the normal colour and a visible check, because
        // row views are reused.
        if (value.key.equals("all", true)) {
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName)
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_hint))
            holder.itemView.findViewById<ImageView>(R.id.imvCheck).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName)
                .setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
            holder.itemView.findViewById<ImageView>(R.id.imvCheck).visibility = View.VISIBLE
        }

        // Rows keyed HSDT or KQDT (any case) get the medium font and all others get the regular
        // one. The typeface is loaded from assets again on every bind.
        if (value.key.equals("HSDT", true) || value.key.equals("KQDT", true)) {
            val typeface = Typeface.createFromAsset(
                mContext.assets,
                "fonts/sf_pro_display_medium.otf"
            )
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).typeface = typeface
        } else {
            val typeface = Typeface.createFromAsset(
                mContext.assets,
                "fonts/sf_pro_display_regular.otf"
            )
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).typeface = typeface
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface IOnItemClickListener {
        fun onItemClick(list: ArrayList<KeyValue>)
    }

}
