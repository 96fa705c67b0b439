/*
 * Formats right-axis values as percentages. Each value is multiplied by ratio, passed through
 * formatPercent or formatPercentWithoutComma depending on showComma, and then suffixed with "%".
 */
package com.welvano.hbctender.utils

import com.github.mikephil.charting.formatter.ValueFormatter

class RightPercentValueFormatter(private val ratio: Float, private val showComma: Boolean) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return if (showComma) {
            StringUtils.formatPercent((value * ratio).toDouble()) + "%"
        } else {
            StringUtils.formatPercentWithoutComma((value * ratio).toDouble()) + "%"
        }
    }
}
