/*
 * Lists the parent KPIKhuVucFragment's rows in a vertical RecyclerView through a
 * ReportKhuVucAdapter built on the parent's own list instance. When the parent refills that list
 * and calls showData, this fragment only tells the adapter to redraw.
 */
package com.welvano.hbctender.fragments.kpikhuvuc

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportKhuVucAdapter
import com.welvano.hbctender.fragments.BaseFragment

class ListKhuVucFragment : BaseFragment() {

    private var mAdapter: ReportKhuVucAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    companion object {
        @JvmStatic
        fun newInstance(): ListKhuVucFragment {
            val fragment = ListKhuVucFragment()
            return fragment
        }
    }

    override fun addListener() {
    }

    override fun initLayout() = R.layout.fragment_list_khu_vuc

    override fun initComponents() {
        // Only works inside KPIKhuVucFragment, since the cast throws under any other parent.
        // Holding the parent's list reference lets in-place refills appear without passing data.
        val mData = (parentFragment as KPIKhuVucFragment).mData
        mAdapter = ReportKhuVucAdapter(mData) {

        }

        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRcDataListKhuVuc).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRcDataListKhuVuc).adapter = mAdapter
    }


    override fun showData() {
        super.showData()
        // Uses a full refresh because the parent may have cleared and replaced every row.
        mAdapter?.notifyDataSetChanged()
    }
}
