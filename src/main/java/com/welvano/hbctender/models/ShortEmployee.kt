/*
 * Holds only an employee's name, from the JSON key name.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ShortEmployee : Serializable {
    @SerializedName("name")
    var name: String? = null
}
