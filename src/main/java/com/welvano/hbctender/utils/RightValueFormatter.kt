/*
 * Scales each right-axis value by ratio and formats it like RightPercentValueFormatter but without
 * a "%" suffix. For example, ratio 0.5 turns 80 into formatPercent(40.0).
 */
package com.welvano.hbctender.utils

import com.github.mikephil.charting.formatter.ValueFormatter

class RightValueFormatter(private val ratio: Float, private val showComma: Boolean) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return if (showComma) {
            StringUtils.formatPercent((value * ratio).toDouble())
        } else {
            StringUtils.formatPercentWithoutComma((value * ratio).toDouble())
        }
    }

}
