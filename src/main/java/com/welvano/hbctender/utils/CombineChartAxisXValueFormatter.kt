/*
 * Labels combined-chart x positions with the given strings. Position n shows listTitle[n−1], so
 * 1.9 truncates to 1 and shows the first string.
 */
package com.welvano.hbctender.utils

import com.github.mikephil.charting.formatter.ValueFormatter

class CombineChartAxisXValueFormatter(private val listTitle : List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val number = value.toInt()
        return if(number >= 1){
            val myInt : Int = number - 1
            if(myInt >= listTitle.size) "" else listTitle[myInt]
        }else
            ""
    }
}
