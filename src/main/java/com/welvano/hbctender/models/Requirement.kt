/*
 * Holds one requirement parsed from JSON by Gson. Each field stays null when its key is absent
 * from the payload.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Requirement:Serializable {
    @SerializedName("requirementName")
    var requirementName:String? = null

    @SerializedName("requirementDesc")
    var requirementDesc:String? = null

    @SerializedName("requirementLink")
    var requirementLink:String? = null
}
