/*
 * Pairs an employee with a department as Gson maps them from JSON, and either one stays null when
 * its key is missing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Personal : Serializable {
    @SerializedName("department")
    var department: KeyValue? = null

    @SerializedName("employee")
    var employee: Employee? = null

}
