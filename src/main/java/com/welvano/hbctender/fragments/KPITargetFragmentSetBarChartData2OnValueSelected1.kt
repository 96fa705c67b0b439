/*
 * Ends the tap window by clearing isClicked and the fragment's handler reference.
 */
package com.welvano.hbctender.fragments

class KPITargetFragmentSetBarChartData2OnValueSelected1(private val listener: KPITargetFragmentSetBarChartData2): Runnable {
    override fun run() {
        listener.fragment.isClicked = false
        listener.fragment.mHandlerClick = null
    }
}
