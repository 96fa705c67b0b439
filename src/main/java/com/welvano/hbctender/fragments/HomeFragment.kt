/*
 * Shows a vertical list of DetailItem rows in a RecyclerView and uses BaseFragment's lifecycle to
 * do it. initLayout supplies the home layout, and BaseFragment calls initComponents after the view
 * exists. initComponents finds the list, fills mData with five text items and attaches a
 * DetailCommonAdapter. mData is cleared first, so a recreated view again shows five rows instead
 * of a growing list.
 */
package com.welvano.hbctender.fragments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.DetailCommonAdapter
import com.welvano.hbctender.models.DetailItem
import com.welvano.hbctender.models.VIEWTYPE

import java.util.ArrayList

class HomeFragment : BaseFragment() {
    private var mRcDetailsProfile: RecyclerView? = null
    private var mData: ArrayList<DetailItem> = ArrayList()
    private var mAdapter: DetailCommonAdapter? = null

    override fun initComponents() {
        // view is non-null here because BaseFragment calls initComponents from onViewCreated.
        mRcDetailsProfile = view!!.findViewById<View>(R.id.rc_details_profile) as RecyclerView
        // false keeps items running top to bottom, not reversed.
        mRcDetailsProfile!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mData.clear()
        mData.add(DetailItem("Heelo", VIEWTYPE.TEXT,"He"))
        mData.add(DetailItem("Heelo", VIEWTYPE.TEXT,"He"))
        mData.add(DetailItem("Heelo", VIEWTYPE.TEXT,"He"))
        mData.add(DetailItem("Heelo", VIEWTYPE.TEXT,"He"))
        mData.add(DetailItem("Heelo", VIEWTYPE.TEXT,"He"))
        mAdapter = DetailCommonAdapter(context, mData)
        mRcDetailsProfile!!.adapter = mAdapter
    }

    override fun initLayout(): Int {
        return R.layout.fragment_home
    }

    override fun addListener() {

    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
