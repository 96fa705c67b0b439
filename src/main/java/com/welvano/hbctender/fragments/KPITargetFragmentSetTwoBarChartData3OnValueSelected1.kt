/*
 * Clears the shared tap-throttle fields so that the next chart tap is handled again.
 */
package com.welvano.hbctender.fragments

internal class KPITargetFragmentSetTwoBarChartData3OnValueSelected1(
    val outer: KPITargetFragmentSetTwoBarChartData3): Runnable {
    override fun run() {
        outer.fragment.isClicked = false
        outer.fragment.mHandlerClick = null
    }
}
