/*
 * Holds a survey entry's text and images from JSON. imageUrls defaults to an empty list when the
 * key is missing.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class SurveyReportItem : Serializable {
    @SerializedName("desc")
    var desc:String? = null

    @SerializedName("imageUrls")
    var imageUrls:ArrayList<Image>? = ArrayList()
}
