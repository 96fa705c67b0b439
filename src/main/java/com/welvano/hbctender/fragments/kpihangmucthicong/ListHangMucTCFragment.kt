/*
 * Lists the rows of the parent KPIHangMucThiCongFragment in a vertical RecyclerView. The adapter
 * gets the parent's mData list itself, so when the parent refills that list and calls showData,
 * notifyDataSetChanged redraws the new contents. It only works inside that parent, because the
 * parentFragment cast fails otherwise.
 */
package com.welvano.hbctender.fragments.kpihangmucthicong

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportHangMucTCAdapter
import com.welvano.hbctender.fragments.BaseFragment

class ListHangMucTCFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ListHangMucTCFragment()
    }

    private var mAdapter: ReportHangMucTCAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    override fun initLayout(): Int {
        return R.layout.fragment_list_hang_muc_tc
    }

    override fun initComponents() {
        mAdapter = ReportHangMucTCAdapter(
            (parentFragment as KPIHangMucThiCongFragment).mData,
            true
        )
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view!!.findViewById<RecyclerView>(R.id.mRcDataListHangMuc).layoutManager =
            mLinearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.mRcDataListHangMuc).adapter = mAdapter
    }


    override fun addListener() {
    }

    override fun showData() {
        super.showData()
        mAdapter?.notifyDataSetChanged()
    }

}
