/*
 * Records a project's size as Gson reads it; floor count and construction period are kept as free
 * text, while the areas and interview count default to zero.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProjectScale: Serializable {
    @SerializedName("grossFloorArea")
    var grossFloorArea: Double = 0.0
    @SerializedName("siteArea")
    var siteArea: Double = 0.0
    @SerializedName("totalNumberOfFloor")
    var totalNumberOfFloor: String? = null
    @SerializedName("interviewTimes")
    var interviewTimes: Int = 0
    @SerializedName("constructionPeriod")
    var constructionPeriod: String? = null
}
