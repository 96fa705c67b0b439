/*
 * ListVaiTroFragment shows the parent KPIVaiTroFragment's rows in a vertical RecyclerView. Its
 * adapter wraps the parent's mData instance itself, so when the parent refills that list and calls
 * showData here, notifyDataSetChanged redraws the new rows without handing data over. It has to be
 * added as a child of KPIVaiTroFragment, because initComponents casts parentFragment to that type.
 */
package com.welvano.hbctender.fragments.kpivaitro

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportVaiTroAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.views.CustomFontTextView
import kotlin.jvm.JvmStatic

class ListVaiTroFragment : BaseFragment() {

    private var mAdapter : ReportVaiTroAdapter? = null
    private var mLinearLayoutManager : LinearLayoutManager? = null

    override fun initComponents() {
        // Shares the parent's list rather than a copy, which is what lets a plain notify show
        // fresh data.
        mAdapter = ReportVaiTroAdapter((parentFragment as KPIVaiTroFragment).mData)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRcDataListVaiTro).layoutManager = mLinearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.mRcDataListVaiTro).adapter = mAdapter

        // The six header value labels are selected so their text can scroll when it overflows.
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue2))
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue3))
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue4))
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue5))
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue6))
        runningText(view!!.findViewById<CustomFontTextView>(R.id.tvValue7))
    }

    // Selecting the view starts its marquee scrolling
    private fun runningText(textView: TextView) {
        textView.isSelected = true
    }

    /**
     * Called by the parent after each load or clear of mData.
     */
    override fun showData() {
        super.showData()
        mAdapter?.notifyDataSetChanged()
    }
    override fun addListener() {

    }

    override fun initLayout(): Int {
        return R.layout.fragment_list_vai_tro
    }

    companion object {
        @JvmStatic
        fun newInstance(): ListVaiTroFragment {
            return ListVaiTroFragment()
        }
    }
}
