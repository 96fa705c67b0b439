package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * imageUrls starts empty, like SurveyReportItem, so a new item can take images.
 */
class SurveyReportOtherItem : Serializable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("detail")
    var detail: String? = null
    @SerializedName("imageUrls")
    var imageUrls: ArrayList<Image>? = ArrayList()
}
