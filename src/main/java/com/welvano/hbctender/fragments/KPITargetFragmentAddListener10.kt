/*
 * Reacts to a tap in the first-level menu by scheduling a scroll of the fragment's KPI list 100 ms
 * later.
 */
package com.welvano.hbctender.fragments

import android.os.Handler

import com.welvano.hbctender.adapters.KPITargetMenuItemOneAdapter

class KPITargetFragmentAddListener10(val fragment: KPITargetFragment): KPITargetMenuItemOneAdapter.IOnItemClickListener {
    override fun onItemClick(position: Int) {
        Handler().postDelayed(KPITargetFragmentAddListener10OnItemClick1(this), 100)
    }
}
