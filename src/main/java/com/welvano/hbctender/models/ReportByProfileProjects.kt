/*
 * Holds one project row of a profile report as Gson reads it, with its chair employee, customer
 * and type alongside the gfa, amount, percent and count figures.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportByProfileProjects: Serializable {
    @SerializedName("projectName")
    var projectName: String = ""
    @SerializedName("chairEmployee")
    var chairEmployee: Employee? = null
    @SerializedName("customer")
    var customer: Customer? = null
    @SerializedName("type")
    var type: String = ""
    @SerializedName("gfa")
    var gfa: Double = 0.0
    @SerializedName("amount")
    var amount: Double = 0.0
    @SerializedName("percent")
    var percent: Double = 0.0
    @SerializedName("count")
    var count: Int = 0
}
