/*
 * Labels each pie slice with the toString of the entry's attached data, or the default label when
 * the entry is null.
 */
package com.welvano.hbctender.fragments

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class KPITargetFragmentSetPieChartData1: ValueFormatter()  {
    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        return if (pieEntry != null) {
            pieEntry.data.toString()
        } else super.getPieLabel(value, pieEntry)
    }
}
