/*
 * Lists the parent KPIChuTriFragment's mData rows in a vertical RecyclerView. The adapter is given
 * the parent's list itself, so the parent refills it and then calls showData, which only asks the
 * adapter to redraw.
 */
package com.welvano.hbctender.fragments.kpichutri

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportChuTriAdapter
import com.welvano.hbctender.fragments.BaseFragment

class ListChuTriFragment : BaseFragment() {
    private var mAdapter: ReportChuTriAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    override fun initLayout(): Int {
        return R.layout.fragment_list_chu_tri
    }

    override fun initComponents() {
        // parentFragment must be a KPIChuTriFragment; the row click handler does nothing.
        mAdapter = ReportChuTriAdapter((parentFragment as KPIChuTriFragment).mData) {

        }
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        with(view!!.findViewById<RecyclerView>(R.id.mRcDataListChuTri)) {
            layoutManager = mLinearLayoutManager
            adapter = mAdapter
        }
    }

    /**
     * Called by the parent after each load; before initComponents mAdapter is null and the redraw
     * is skipped.
     */
    override fun showData() {
        super.showData()
        mAdapter?.notifyDataSetChanged()
    }

    override fun addListener() {

    }

    companion object {
        @JvmStatic
        fun newInstance() = ListChuTriFragment()
    }
}
