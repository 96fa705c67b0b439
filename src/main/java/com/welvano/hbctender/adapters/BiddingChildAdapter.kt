/*
 * Binds each KeyValue in a bidding group as one child row. Image-type rows hide the title and show
 * a 4-column grid through ImagesAdapter, or "N/A" when the list is empty. Other rows show the
 * title, and show the value only when isShowValue is set.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.ItemOffsetDecoration
import kotlinx.android.synthetic.main.item_bidding_child.view.*

class BiddingChildAdapter(private val mContext: Context, private val mData: ArrayList<KeyValue>) : RecyclerView.Adapter<BiddingChildAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bidding_child, parent, false)
        return ViewHolder(view)
    }

    // Views are recycled, so every visibility is reset first; otherwise a row could keep an image
    // grid or value from an earlier binding.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.itemView) {
        tvValue.visibility = View.GONE
        tvSpace.visibility = View.GONE
        listImage.visibility = View.GONE
        tvTitle.visibility = View.VISIBLE

        if (mData[position].mTypeNum != null && mData[position].mTypeNum == Constants.TypePackageNum.IMAGE) {
            tvTitle.visibility = View.GONE
            // For image rows, arrDataAny must not be null, or the !! throws.
            if (mData[position].arrDataAny!!.size > 0) {
                listImage.visibility = View.VISIBLE
                listImage.layoutManager = GridLayoutManager(mContext, 4)
                val decoration = ItemOffsetDecoration(mContext, R.dimen.item_offset)
                // The same listImage can be bound many times, so the decoration is added only once
                // to stop offsets stacking.
                if (listImage.itemDecorationCount == 0) listImage.addItemDecoration(decoration)
                // This is an unchecked cast, so every element is assumed to be an Image.
                val adapter = ImagesAdapter(mContext, mData[position].arrDataAny as ArrayList<Image>, true)
                listImage.adapter = adapter
            } else{
                tvValue.visibility = View.VISIBLE
                tvValue.text = "N/A"
            }
        } else {
            if (mData[position].isShowValue) tvValue.visibility = View.VISIBLE
            // INVISIBLE keeps tvSpace's room in the layout, where GONE would remove it.
            if (mData[position].isValueChild) tvSpace.visibility = View.INVISIBLE
            tvTitle.text = mData[position].displayText
            tvValue.text = mData[position].value
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
