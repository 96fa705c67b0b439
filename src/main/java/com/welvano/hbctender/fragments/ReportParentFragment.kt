/*
 * Report container fragment that inflates fragment_report_parent and switches the host activity to
 * landscape when its components are set up. Its lifecycle overrides only call through to the base
 * class.
 */
package com.welvano.hbctender.fragments

import android.content.pm.ActivityInfo

import com.welvano.hbctender.R

class ReportParentFragment : BaseFragment() {

    override fun initLayout(): Int {
        return R.layout.fragment_report_parent
    }

    override fun addListener() {

    }

    override fun initComponents() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(): ReportParentFragment {
            return ReportParentFragment()
        }
    }

}
