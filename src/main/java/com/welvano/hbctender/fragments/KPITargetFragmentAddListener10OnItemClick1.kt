/*
 * Scrolls the KPI list to the menu adapter's position; the adapter is only read when the list and
 * its layout manager are non-null.
 */
package com.welvano.hbctender.fragments

class KPITargetFragmentAddListener10OnItemClick1(private val listener: KPITargetFragmentAddListener10): Runnable {
    override fun run() {
        listener.fragment.mRcKPI?.layoutManager?.scrollToPosition(listener.fragment.mAdapterMenuOne!!.getPosition())
    }
}
