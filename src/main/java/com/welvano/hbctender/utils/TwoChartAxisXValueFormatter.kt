/*
 * Maps each x-axis value to the titleAxisX of the ChartValue at that list index.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.ChartValue
import com.github.mikephil.charting.formatter.ValueFormatter

class TwoChartAxisXValueFormatter(private val listTitle: ArrayList<ChartValue>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // Fractions truncate toward zero, so 2.7 reads index 2; out-of-range indexes or null
        // titles give an empty label.
        if (value.toInt() < 0 || value.toInt() >= listTitle.size)
            return ""
        return listTitle[value.toInt()].titleAxisX ?: ""
    }
}
