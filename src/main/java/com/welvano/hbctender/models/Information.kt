/*
 * Holds a project's texts, closing time, interview count and two image lists, which Gson fills
 * from the annotated JSON keys.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Information:Serializable {
    @SerializedName("projectInformation")
    var projectInformation:String? = null
    @SerializedName("desc")
    var desc:String? = null
    /**
     * Nullable but starting at 0: a missing JSON key leaves 0, while an explicit JSON null sets
     * null.
     */
    @SerializedName("closingTime")
    var closingTime:Long? = 0
    @SerializedName("interviewTimes")
    var interviewTimes:Long? = 0
    @SerializedName("closingTimeDesc")
    var closingTimeDesc:String? = null
    @SerializedName("perspectiveImageUrls")
    var perspectiveImageUrls:ArrayList<Image>? = null
    @SerializedName("masterPlanImageUrls")
    var masterPlanImageUrls:ArrayList<Image>? = null
}
