/*
 * Labels each bar with the toString of the entry's attached data, or the default label when the
 * entry is null.
 */
package com.welvano.hbctender.fragments

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class KPITargetFragmentSetBarChartData1: ValueFormatter()  {
    override fun getBarLabel(barEntry: BarEntry?): String {
        return if (barEntry != null) {
            barEntry.data.toString()
        } else super.getBarLabel(barEntry)
    }
}
