/*
 * Labels each bar with the text of the object stored in its entry's data field, using the library
 * default for a null entry.
 */
package com.welvano.hbctender.fragments

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class KPITargetFragmentSetTwoBarChartData1 : ValueFormatter() {
    override fun getBarLabel(barEntry: BarEntry?): String {
        if (barEntry != null) {
            return barEntry.data.toString()
        }
        return super.getBarLabel(barEntry)
    }
}
