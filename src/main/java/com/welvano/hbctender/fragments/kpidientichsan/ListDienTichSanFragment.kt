/*
 * Lists the parent fragment's area rows in a RecyclerView with a totals row appended at the end.
 * buildData copies the parent's mData and sums four columns over every row except those whose
 * area-type key is "CoTiemNang", compared without case. showData runs when the parent finishes a
 * load, rebuilds this list and attaches a new adapter, but does nothing until initComponents has
 * created the first adapter.
 */
package com.welvano.hbctender.fragments.kpidientichsan

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportDienTichSanAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.DetailsFloorAreaType

class ListDienTichSanFragment : BaseFragment(), View.OnClickListener {

    private var mAdapter: ReportDienTichSanAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    override fun initLayout(): Int {
        return R.layout.fragment_list_dien_tich_san
    }

    override fun initComponents() {
        // Built from whatever the parent has already loaded when this child is created.
        val data = buildData()

        mAdapter = ReportDienTichSanAdapter(data)
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRcDataListAreaSan).layoutManager =
            mLinearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.mRcDataListAreaSan).adapter = mAdapter

        // Setting a TextView selected lets text that is set up for marquee scroll.
        runningText(view!!.findViewById(R.id.tvValue1))
        runningText(view!!.findViewById(R.id.tvValue2))
        runningText(view!!.findViewById(R.id.tvValue3))
        runningText(view!!.findViewById(R.id.tvValue4))
        runningText(view!!.findViewById(R.id.tvValue5))
        runningText(view!!.findViewById(R.id.tvValue6))

    }

    override fun showData() {
        super.showData()
        // mAdapter is null until initComponents runs, so an earlier refresh is ignored.
        if (mAdapter == null) return
        val recyclerView = view?.findViewById<RecyclerView>(R.id.mRcDataListAreaSan) ?: return
        mAdapter = ReportDienTichSanAdapter(buildData())
        recyclerView.adapter = mAdapter
    }

    private fun buildData(): ArrayList<DetailsFloorAreaType> {
        val data = arrayListOf<DetailsFloorAreaType>()
        // Requires this fragment to be hosted as a child of KPIDienTichSanFragment.
        val parentFragment = parentFragment as KPIDienTichSanFragment
        data.addAll(parentFragment.mData)

        var gfaAmount = 0.0
        var gfaPercent = 0.0
        var amount = 0.0
        var percent = 0.0

        // Tinh tong cot
        for (item in data) {
            // A missing key counts as an empty string and is included; e.g. rows with gfaAmount
            // 100, 50 (CoTiemNang) and 30 give a total of 130, and a null amount adds 0.
            if (!(item.floorAreaType?.key ?: "").equals("CoTiemNang", true)) {
                gfaAmount += item.gfaAmount
                gfaPercent += item.gfaPercent
                amount += item.amount ?: 0.0
                percent += item.percent ?: 0.0
            }
        }

        // The totals row always goes last, even when the list is empty, in which case all four
        // sums are 0.
        data.add(DetailsFloorAreaType(gfaAmount, gfaPercent, amount, percent))
        return data
    }

    private fun runningText(textView: TextView) {
        textView.isSelected = true
    }

    override fun addListener() {

    }

    override fun onClick(view: View?) {
    }

    companion object {
        @JvmStatic
        fun newInstance(): ListDienTichSanFragment =
            ListDienTichSanFragment()
    }
}
