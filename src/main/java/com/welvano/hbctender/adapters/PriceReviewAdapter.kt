/*
 * Fills a RecyclerView with five rows of the item_price_review layout. Each row shows the same
 * fixed labels passed through StringUtils.setText. No data list is held, so every position binds
 * identically.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class PriceReviewAdapter(private val mContext: Context) :
    RecyclerView.Adapter<PriceReviewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceReviewAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_price_review, parent, false)
        )

    }

    /**
     * The position is not read, so all rows get the same three texts. Views are looked up by id on
     * each bind rather than being cached in the holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvTypeDocument).text =
            StringUtils.setText("Loại tài liệu")
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvNameDocument).text =
            StringUtils.setText("Tên tài liệu")
        holder.itemView.findViewById<CustomFontTextView>(R.id.mTvInterviewTimePrice).text =
            StringUtils.setText("1")
    }

    override fun getItemCount(): Int {
        // The row count is fixed at five, whatever the content.
        return 5
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
