/*
 * Shows the list held in the parent KPIChiTieuTTFragment's mData in a vertical RecyclerView
 * through ReportChiTieuTTAdapter. showData only tells the adapter to redraw, so the rows shown are
 * whatever that list holds at the time. A connection error hides the loading indicator and shows
 * the exception's message.
 */
package com.welvano.hbctender.fragments.kpichitieutrungthau

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.ReportChiTieuTTAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.tasks.BaseTask
import kotlinx.android.synthetic.main.fragment_list_chi_tieu.*
import kotlin.jvm.JvmStatic

class ListChiTieuFragment : BaseFragment(), ApiListener<Any> {
    private var mAdapter: ReportChiTieuTTAdapter? = null

    override fun initComponents() {

        // The cast throws if this fragment is hosted anywhere other than inside a
        // KPIChiTieuTTFragment.
        val mData = (parentFragment as KPIChiTieuTTFragment).mData
        mAdapter = ReportChiTieuTTAdapter(mData, onItemClickListener = {

        })
        mRcDataListChiTieu.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRcDataListChiTieu.adapter = mAdapter
    }

    override fun showData() {
        // The safe call makes this a no-op until initComponents has created the adapter.
        mAdapter?.notifyDataSetChanged()
    }

    override fun addListener() {

    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        showAlert(exception?.message.toString())
    }

    override fun initLayout() = R.layout.fragment_list_chi_tieu

    companion object {
        @JvmStatic
        fun newInstance() = ListChiTieuFragment()
    }
}
