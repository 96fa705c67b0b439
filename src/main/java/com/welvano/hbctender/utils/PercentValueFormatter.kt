/*
 * Formats a chart value as StringUtils.formatPercent of the unscaled value followed by "%". For
 * example, 12.5 becomes formatPercent(12.5) plus "%".
 */
package com.welvano.hbctender.utils

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class PercentValueFormatter : ValueFormatter() {
    private val mFormat = DecimalFormat("###,###,###,###,###,###,###,##0")
    private var isAcronym = false
    override fun getFormattedValue(value: Float): String {
        return StringUtils.formatPercent(value.toDouble()) + "%"
    }
}
