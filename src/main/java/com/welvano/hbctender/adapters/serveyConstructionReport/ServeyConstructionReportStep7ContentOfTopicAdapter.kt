/*
 * Shows a list of SurveyReportOtherItem entries as rows, each with a numbered title, two text
 * fields and a horizontal image list driven by ServeyConstructionImageAdapter. Text typed into the
 * fields is written straight back into the item's name and detail. The edit flag from
 * setEditableField decides whether the fields are editable, whether the add and delete icons show,
 * and whether an "add" entry is appended to the item's images; only binding reads it. Add and
 * delete taps go to the listener from setItemListener, and the adapter itself does not change
 * mData on those taps.
 */
package com.welvano.hbctender.adapters.serveyConstructionReport

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.SurveyReportOtherItem
import com.welvano.hbctender.utils.Utilities
import com.welvano.hbctender.views.CustomFontEditText
import com.welvano.hbctender.views.CustomFontTextView

/**
 * mData may start null; getItemCount swaps in an empty list, which the non-null assertions in
 * onBindViewHolder rely on.
 */
class ServeyConstructionReportStep7ContentOfTopicAdapter(private val mContext: Context, private var mData: ArrayList<SurveyReportOtherItem>?)
    : RecyclerView.Adapter<ServeyConstructionReportStep7ContentOfTopicAdapter.ViewHolder>() {
    // Variables & Properties
    private var mIsEdit = false
    /**
     * Stays null until setItemListener is called, and add or delete taps are ignored while it is
     * null.
     */
    private var mOnClickListener: IOnActionClickListener? = null

    interface IOnActionClickListener {
        fun onAddItem()
        fun onDeleteItem(position: Int)
    }
    
    // Events
    fun setItemListener(listener: IOnActionClickListener) {
        mOnClickListener = listener
    }

    // Methods
    fun setEditableField(isEdit: Boolean) {
        // Takes effect only for rows bound afterwards, so rows already on screen keep their old
        // state until they are rebound.
        mIsEdit = isEdit
    }

    /******************************************** SECTION OVERRIDE FUNCTIONS AREA *****************************************************/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_survey_report_5_content_of_topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData?.get(position) as SurveyReportOtherItem
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvContent).text = mContext.getString(R.string.txt_content_title, (position + 1).toString())

        (holder.itemView.findViewById<CustomFontEditText>(R.id.edtContent).getTag(R.id.edtContent) as? TextWatcher)?.let { holder.itemView.findViewById<CustomFontEditText>(R.id.edtContent).removeTextChangedListener(it) }
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtContent).setText(item.name)
        Utilities.setEdittableFiled(holder.itemView.findViewById(R.id.edtContent), 1, null, mIsEdit)
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) = Unit
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Updates the model on every keystroke, so the item is current without a separate
                // save step.
                item.name = p0.toString()
            }
        }.also { holder.itemView.findViewById<CustomFontEditText>(R.id.edtContent).setTag(R.id.edtContent, it) })

        (holder.itemView.findViewById<CustomFontEditText>(R.id.edtDescription).getTag(R.id.edtDescription) as? TextWatcher)?.let { holder.itemView.findViewById<CustomFontEditText>(R.id.edtDescription).removeTextChangedListener(it) }
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtDescription).setText(item.detail)
        Utilities.setEdittableFiled(holder.itemView.findViewById(R.id.edtDescription), 1, null, mIsEdit)
        holder.itemView.findViewById<CustomFontEditText>(R.id.edtDescription).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) = Unit
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                item.detail = p0.toString()
            }
        }.also { holder.itemView.findViewById<CustomFontEditText>(R.id.edtDescription).setTag(R.id.edtDescription, it) })

        // List images, ending with an "add" entry while editing
        val mAddImage = Image()
        mAddImage.isAdd = true
        // Appends the marker only when the last image is not already one, so rebinding the same
        // row adds no second marker. For example, [a, b] becomes [a, b, add] on the first bind and
        // stays that way after. imageUrls must be non-null here.
        if (mIsEdit && (item.imageUrls!!.size == 0 || item.imageUrls!!.size > 0 && !item.imageUrls!![item.imageUrls!!.size - 1].isAdd))
            item.imageUrls!!.add(mAddImage)
        // A new image adapter is built on each bind, over the item's own list including any add
        // marker.
        val mAdapter = ServeyConstructionImageAdapter(mContext, item.imageUrls!!)
        holder.itemView.findViewById<RecyclerView>(R.id.listImages).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
        }
        // Only the last row hides its divider and, in edit mode, shows the add icon; with 3 items
        // that is position 2.
        if (position == mData!!.size - 1) {
            holder.itemView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imvAdd).visibility = if (mIsEdit) View.VISIBLE else View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imvAdd).visibility = View.GONE
        }

        // Apply events
        holder.itemView.findViewById<ImageView>(R.id.imvAdd).setOnClickListener {
            if (mOnClickListener != null) {
                mOnClickListener!!.onAddItem()
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.imvDelete).setOnClickListener {
            if (mOnClickListener != null) {
                // Passes the position captured when this row was last bound.
                mOnClickListener!!.onDeleteItem(position)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.imvDelete).visibility = if (mIsEdit) View.VISIBLE else View.GONE
        holder.itemView.setOnTouchListener { p0, p1 ->
            if (mContext is BaseActivity) {
                mContext.hideKeyBoard()
            }
            // Returning true consumes the touch on the row after the keyboard is hidden.
            true
        }
    }

    override fun getItemCount(): Int {
        // Swaps a null list for an empty one, so the count is 0 and later mData!! calls succeed.
        if (mData == null) {
            mData = ArrayList()
        }
        return mData!!.size
    }

    /**
     * Keeps no view references, so onBindViewHolder looks views up with findViewById on every
     * bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
