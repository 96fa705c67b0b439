/*
 * A reason read from JSON or built by the two-argument constructor, with an isSelected flag that
 * starts false.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReasonObj : Serializable {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("reasonName")
    var reasonName: String? = null
    var isSelected = false

    constructor()

    constructor(id: Int, reasonName: String) {
        this.id = id
        this.reasonName = reasonName
    }
}
