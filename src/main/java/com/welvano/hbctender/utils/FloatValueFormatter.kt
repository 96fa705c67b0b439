/*
 * Formats chart values as money text. By default the full value goes through
 * StringUtils.formatPriceByDouble. When built with isAcronym true, the value is instead scaled
 * down to billions, millions or thousands and given a unit suffix.
 */
package com.welvano.hbctender.utils

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class FloatValueFormatter : ValueFormatter {
    private val mFormat = DecimalFormat("###,###,###,###,###,###,###,##0")
    private var isAcronym = false

    constructor()
    constructor(isAcronym: Boolean) {
        this.isAcronym = isAcronym
    }

    override fun getFormattedValue(value: Float): String {
        var value = value
        // Only positive values are abbreviated; zero and negatives take the full-price path below.
        // For example, 3.4e9 divides to 3.4 and the integer-only pattern prints it as 3tỷ.
        if (isAcronym && value > 0) {
            var valueText = ""
            val billion = value / 1000000000f
            if (billion >= 1) {
                valueText = mFormat.format(billion).toString() + "tỷ"
            } else {
                val million = value / 1000000f
                if (million >= 1) {
                    valueText = mFormat.format(million).toString() + "Tr"
                } else {
                    // Below a million, integer division truncates, so 999,999 gives 999Ng and 500
                    // gives 0Ng.
                    valueText = (value.toInt() / 1000).toString() + "Ng"
                }
            }
            return valueText
        }
        value /= 10000
        return if (value > 1) {
            StringUtils.formatPriceByDouble(value * 10000.toDouble())
        } else StringUtils.formatPriceByDouble(value * 10000.toDouble())
    }
}
