/*
 * Describes a work item read from JSON that nests recursively: its materials, workPackages,
 * includedWorks and nonIncludedWorks lists all hold further Work objects.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Work : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("materials")
    var materials: ArrayList<Work>? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("workPackages")
    var workPackages: ArrayList<Work>? = null

    @SerializedName("includedWorks")
    var includedWorks: ArrayList<Work>? = null

    @SerializedName("nonIncludedWorks")
    var nonIncludedWorks: ArrayList<Work>? = null

    /**
     * An absent key leaves this at 0, while an explicit JSON null makes it null.
     */
    @SerializedName("totalCost")
    var totalCost: Long? = 0

    @SerializedName("totalCostDesc")
    var totalCostDesc: String? = null
}
