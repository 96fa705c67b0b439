/*
 * Binds a list of BidDocument objects to item_signed_contract rows in a RecyclerView, showing
 * name, version, description, uploader, interview time and two formatted dates. The caller
 * supplies the list at construction and may register a click listener through setItemListener. A
 * tap on a row is forwarded to that listener with the row's current adapter position. The row
 * count follows the list's size.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.BidDocument
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class SignedContractAdapter(private val mContext: Context, private val mData: List<BidDocument>) :
    RecyclerView.Adapter<SignedContractAdapter.ViewHolder>() {
    /**
     * This stays null until setItemListener is called, and the safe call drops clicks made before
     * then.
     */
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignedContractAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_signed_contract, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvInterviewTime).text =
            item?.interviewTime?.toString()
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvVersion).text =
            StringUtils.setText(item?.version)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvDescription).text =
            StringUtils.setText(item?.desc)
        // When uploadedBy is null, an empty string goes through setText in place of an employee
        // name.
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvUploadPerson).text = StringUtils.setText(
            if (item?.uploadedBy != null) {
                item?.uploadedBy!!.employeeName
            } else ""
        )
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = StringUtils.setText(item?.name)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvUploadDate).text =
            StringUtils.formatDob(item.uploadDate)
        holder.itemView.findViewById<CustomFontTextView>(R.id.tvDateSignedContract).text =
            StringUtils.formatDob(item.contractDate)
        // adapterPosition is read at click time rather than captured from position, so the index
        // reflects moves since binding. It can be RecyclerView.NO_POSITION (-1) while the row is
        // being removed.
        holder.itemView.setOnClickListener { v ->
            mOnClickListener?.onItemClick(v, holder.adapterPosition)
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
