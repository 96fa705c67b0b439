/*
 * Shows the parent KPILoaiCTFragment's rows as a vertical list. initComponents binds an adapter to
 * the parent's mData, and the parent calls showData after each load to redraw from that shared
 * list.
 */
package com.welvano.hbctender.fragments.kpiloaicongtrinh

import android.support.v7.widget.LinearLayoutManager

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportHangMucTCAdapter
import com.welvano.hbctender.fragments.BaseFragment

import kotlinx.android.synthetic.main.fragment_list_loai_ct.view.*

class ListLoaiCTFragment : BaseFragment() {
    private lateinit var mAdapter: ReportHangMucTCAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    companion object {
        @JvmStatic
        fun newInstance() = ListLoaiCTFragment()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_list_loai_ct
    }

    override fun initComponents() {
        // Assumes this fragment is hosted by KPILoaiCTFragment.
        val mData = (parentFragment as KPILoaiCTFragment).mData
        mAdapter = ReportHangMucTCAdapter(mData, false)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.mRcDataListLoaiCT.layoutManager = mLinearLayoutManager
        view!!.mRcDataListLoaiCT.adapter = mAdapter
    }

    override fun addListener() {

    }

    override fun showData() {
        // showData can be called before initComponents has built the adapter, so it is skipped
        // until then.
        if (::mAdapter.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }
}
