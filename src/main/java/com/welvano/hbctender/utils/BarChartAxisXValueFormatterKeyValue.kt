/*
 * Labels bar-chart x positions with the year of the matching quarter entry. Positions count from
 * 1, and out-of-range positions get an empty label.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.KpiQuaterOfYear
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartAxisXValueFormatterKeyValue(private val listTitle : List<KpiQuaterOfYear>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val number = value.toInt()
        return if(number >= 1){
            // For example, a value of 2.0 reads listTitle[1].year.
            val myInt : Int = number - 1
            if(myInt >= listTitle.size) "" else listTitle[myInt].year.toString()
        }else
            ""
    }
}
