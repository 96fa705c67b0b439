/*
 * Gson-mapped, Serializable record of one employee's KPI target, total winning-bid amount and
 * achieved percentage.
 */
package com.welvano.hbctender.models.input

import com.welvano.hbctender.models.Employee
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ChairDetail : Serializable {
    @SerializedName("employee")
    var employee: Employee? = null

    /**
     * The amounts start at 0.0, so fields missing from the JSON stay zero rather than null.
     */
    @SerializedName("kpiTargetAmount")
    var kpiTargetAmount: Double? = 0.0
    @SerializedName("winningOfBidTotalAmount")
    var winningOfBidTotalAmount: Double? = 0.0
    @SerializedName("achievedPercent")
    var achievedPercent: Double? = 0.0

}
