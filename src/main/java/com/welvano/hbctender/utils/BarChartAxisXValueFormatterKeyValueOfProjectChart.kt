/*
 * Labels project-chart x positions by passing the matching entry's type, as text, through
 * StringUtils.getFormatChartTitle. Positions count from 1, and positions below 1 or past the list
 * end get an empty label.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.ReportByProfileProjects
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartAxisXValueFormatterKeyValueOfProjectChart(private val listTitle : List<ReportByProfileProjects>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val number = value.toInt()
        return if(number >= 1){
            val myInt : Int = number - 1
            if(myInt >= listTitle.size) "" else StringUtils.getFormatChartTitle(listTitle[myInt].type.toString())
        }else
            ""
    }
}
