/*
 * Gson maps a department's id, name and number. id is 0 when the JSON omits it.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Department : Serializable {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("departmentName")
    var departmentName: String? = null
    @SerializedName("departmentNo")
    var departmentNo: String? = null
}
