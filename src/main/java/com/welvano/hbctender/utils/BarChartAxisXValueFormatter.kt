/*
 * Maps a chart x position to a title. Position n shows the titleAxisX of entry n−1, and positions
 * below 1 or past the list show an empty label.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.ChartValue
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartAxisXValueFormatter(private val listTitle : List<ChartValue>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val number = value.toInt()
        return if(number >= 1){
            // The value is truncated first, so 3.7 becomes 3 and reads index 2.
            val myInt : Int = number - 1
            if(myInt >= listTitle.size) "" else listTitle[myInt].titleAxisX ?: ""
        }else
            ""
    }
}
