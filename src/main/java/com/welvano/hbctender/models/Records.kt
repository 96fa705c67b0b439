/*
 * An id and text pair. The no-argument constructor leaves both null, and the other sets both.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Records : Serializable {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("text")
    var text: String? = null

    constructor()

    constructor(id: Int, text: String) {
        this.id = id
        this.text = text
    }
}
