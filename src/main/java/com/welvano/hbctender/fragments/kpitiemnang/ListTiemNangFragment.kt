/*
 * Shows the parent KPITiemNangFragment's rows in a vertical list, building its adapter from the
 * parent's mData when it starts and again each time the parent calls showData after a reload.
 */
package com.welvano.hbctender.fragments.kpitiemnang

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportTiemNangAdapter
import com.welvano.hbctender.fragments.BaseFragment

/**
 * A simple [Fragment] subclass.
 * Use the [ListTiemNangFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ListTiemNangFragment : BaseFragment(), View.OnClickListener {


    override fun initComponents() {
        showData()
    }

    private var mAdapter: ReportTiemNangAdapter? = null
    override fun showData() {
        super.showData()
        // Reads the list straight from the parent, so this fragment works only as a child of
        // KPITiemNangFragment; each call sets a new adapter and layout manager.
        val data = (parentFragment as KPITiemNangFragment).mData
        mAdapter = ReportTiemNangAdapter(data)
        view.findViewById<RecyclerView>(R.id.mRcDataTiemNang).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.mRcDataTiemNang).adapter = mAdapter

    }

    companion object {
        @JvmStatic
        fun newInstance() = ListTiemNangFragment()
    }

    override fun addListener() {

    }

    override fun initLayout(): Int {
        return R.layout.fragment_list_tiem_nang
    }

    override fun onClick(v: View?) {

    }
}
