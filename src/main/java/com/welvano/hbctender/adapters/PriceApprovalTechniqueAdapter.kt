/*
 * Lists technique entries one per row. Name, requirement, suggestion and note are shown, with
 * "N/A" wherever a value is null or empty. Rows for items flagged isOther hide the header and
 * suggestion views, and the final row hides its separator. A listener set through setItemListener
 * receives the clicked item and its position.
 */
package com.welvano.hbctender.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvano.hbctender.R
import com.welvano.hbctender.models.PriceApprovalTechnique
import kotlinx.android.synthetic.main.item_priceapproval_technique.view.*

class PriceApprovalTechniqueAdapter(val data: ArrayList<PriceApprovalTechnique.Technique>) : RecyclerView.Adapter<PriceApprovalTechniqueAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null

    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceApprovalTechniqueAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_priceapproval_technique, parent, false))
    }

    override fun onBindViewHolder(holder: PriceApprovalTechniqueAdapter.ViewHolder?, position: Int) {
        val item = data[position]

        holder?.itemView?.tvName?.text = item.name
        holder?.itemView?.tvRequirement?.text = when{
            item.folowTenderDocumentRequirement.isNullOrEmpty() -> "N/A"
            else -> item.folowTenderDocumentRequirement
        }
        holder?.itemView?.tvSuggestion?.text = when{
            item.suggestion.isNullOrEmpty() -> "N/A"
            else -> item.suggestion
        }
        // The note line is the label from R.string.tv_note, then ": ", then the note or "N/A".
        holder?.itemView?.tvNote?.text = holder?.itemView?.context?.getString(R.string.tv_note)?.plus(": ")?.plus(when{
            item.note.isNullOrEmpty() -> "N/A"
            else -> item.note
        })
        // Both branches set visibility because a recycled view keeps whatever the previous row
        // set.
        when {
            item.isOther -> {
                holder?.itemView?.layoutHeader?.visibility = View.GONE
                holder?.itemView?.tvSuggestion?.visibility = View.GONE
            }
            else -> {
                holder?.itemView?.layoutHeader?.visibility = View.VISIBLE
                holder?.itemView?.tvSuggestion?.visibility = View.VISIBLE
            }
        }
        // Only the final position hides the separator, so no divider follows the last row.
        if (position == data.size - 1) {
            holder?.itemView?.separator?.visibility = View.GONE
        } else {
            holder?.itemView?.separator?.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            v.setOnClickListener {
                // Rows and items match one to one, so layoutPosition indexes data directly.
                mOnClickListener?.onItemClick(data[this.layoutPosition], this.layoutPosition)
            }
        }
    }

    interface IOnItemClickListener {
        fun onItemClick(item: PriceApprovalTechnique.Technique, position: Int)
    }
}
