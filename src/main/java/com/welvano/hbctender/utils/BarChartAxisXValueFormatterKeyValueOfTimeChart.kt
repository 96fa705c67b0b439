/*
 * Labels time-chart x positions with the formatted value of each entry's type. Position n reads
 * entry n−1, and position 0, negatives or positions past the list end give an empty string.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.ReportWinningOfBids
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartAxisXValueFormatterKeyValueOfTimeChart(private val listTitle : List<ReportWinningOfBids>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val number = value.toInt()
        return if(number >= 1){
            val myInt : Int = number - 1
            // A null type becomes an empty title.
            if(myInt >= listTitle.size) "" else  StringUtils.getFormatChartTitle(listTitle[myInt].type?.value ?: "")
        }else
            ""
    }
}
