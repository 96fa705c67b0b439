/*
 * Holds four nullable text fields of a bid evaluation, each bound by Gson to the JSON key of the
 * same name, and serializable whole.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EvaluationObj : Serializable {

    @SerializedName("competitor")
    var competitor: String? = null

    @SerializedName("currentSituation")
    var currentSituation: String? = null

    @SerializedName("financeCapacity")
    var financeCapacity: String? = null

    @SerializedName("humanResorcesAndEquipments")
    var humanResorcesAndEquipments: String? = null

}
