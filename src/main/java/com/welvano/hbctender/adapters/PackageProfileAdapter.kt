/*
 * Shows a list of BidDocument records as item_package_profile rows, with name, version,
 * description, uploader, document type, upload and received dates, and an official or draft
 * status. Nullable nested fields such as uploadedBy and documentType become an empty string before
 * they reach StringUtils.setText. The status also sets the selected state of mViewStatus: true for
 * official, false for draft. A listener can be stored through setItemListener, but
 * onBindViewHolder makes no calls to it.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.models.BidDocument
import com.welvano.hbctender.utils.StringUtils

class PackageProfileAdapter(
    val mContext: Context,
    val mData: List<BidDocument>
) : RecyclerView.Adapter<PackageProfileAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null


    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package_profile, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = mData[position]
        holder.tvDocument.text = StringUtils.setText(obj.documentName)
        holder.tvVersion.text = StringUtils.setText(obj.version)
        holder.tvDescription.text = StringUtils.setText(obj?.description)
        // With no uploader an empty string is passed, so the row shows whatever
        // StringUtils.setText returns for empty input.
        holder.tvUploadPerson.text = StringUtils.setText(if (obj.uploadedBy != null) obj.uploadedBy!!.employeeName else "")
        holder.tvUploadPerson.isSelected = true
        holder.tvUploadDate.isSelected = true
        holder.tvTitle.text = StringUtils.setText(if (obj.documentType != null) obj.documentType!!.value else "")
        // The created date goes through formatDateTime and the received date through formatDob, so
        // the two dates in a row can use different formats.
        holder.tvUploadDate.text = StringUtils.formatDateTime(obj.createdDate)
        holder.tvReceiverDate.text = StringUtils.formatDob(obj.receivedDate)
        // A null status is shown as draft. The match ignores case, and any value other than "official"
        // is shown as draft.
        val status = obj.status?.toLowerCase()
        if (status == "official") {
            // Both branches set isSelected on every bind, so a recycled row never keeps the
            // official state from earlier data.
            holder.mViewStatus.isSelected = true
            holder.tvStatus.text = StringUtils.setText(mContext.getString(R.string.txt_official))
        } else {
            holder.mViewStatus.isSelected = false
            holder.tvStatus.text = StringUtils.setText(mContext.getString(R.string.txt_draft))
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * Holds the row's views, found once per created holder and reused on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(2131362629)
        val tvDocument : TextView = view.findViewById(R.id.tv_document)
        val tvVersion: TextView = view.findViewById(R.id.tv_version)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
        val tvUploadPerson: TextView = view.findViewById(R.id.tv_upload_person)
        val tvUploadDate: TextView = view.findViewById(R.id.tv_upload_date)
        val tvReceiverDate: TextView = view.findViewById(R.id.tv_receiver_date)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
        val mViewStatus: View = view.findViewById(2131362710)
    }

    /**
     * The view parameter is nullable here, unlike in the listener interface of
     * PackageManageAdapter.
     */
    interface IOnItemClickListener {
        fun onItemClick(view: View?, position: Int)

    }
}
