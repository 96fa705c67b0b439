package com.welvano.hbctender.models

import com.welvano.hbctender.utils.StringUtils
import com.google.gson.annotations.SerializedName

class PriceApprovalContractCondition {
    @SerializedName("data")
    var data: ArrayList<Item>? = null

    class Item {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("note")
        var note: String? = null
        @SerializedName("data1")
        var data1: Data? = null
        @SerializedName("data2")
        var data2: Data? = null
        @SerializedName("data3")
        var data3: Data? = null
        @SerializedName("data4")
        var data4: Data? = null
    }

    /**
     * value is kept as the JSON text, a number or words.
     */
    class Data {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("value")
        var value: String? = null

        /**
         * A number is formatted, with " %" when isPercent; other text is shown as it is.
         */
        fun getValueText(isPercent: Boolean): String? {
            val number = value?.toDoubleOrNull() ?: return value
            return if (isPercent) StringUtils.formatPercent(number) + " %" else StringUtils.formatPriceByDouble(number)
        }
    }
}
