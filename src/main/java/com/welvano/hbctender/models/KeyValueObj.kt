/*
 * Pairs a string key with a Double value, and Gson binds both from JSON.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KeyValueObj:Serializable {
    @SerializedName("key")
    var key:String? = null
    @SerializedName("value")
    var value:Double? = 0.0
    @SerializedName("displayText")
    var displayText:String? = null
    @SerializedName("code")
    var code:String? = null
    /**
     * Gson uses this no-arg constructor, so a missing value key leaves 0.0.
     */
    constructor()
    constructor(key:String, value:Double){
        this.key = key
        this.value = value
    }
}
