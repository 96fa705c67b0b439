/*
 * Holds one name read by Gson, null when absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KeyType : Serializable {
    @SerializedName("name")
    var name: String? = null
}
