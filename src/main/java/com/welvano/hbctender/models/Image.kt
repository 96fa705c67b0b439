/*
 * Describes one image by local path and server URLs, each mapped by Gson key, and can nest further
 * Image objects under projectImages.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Image : Serializable {

    var path: String? = null
    var isAdd = false
    @SerializedName("guid")
    var guid: String? = null
    @SerializedName("thumbSizeUrl")
    var thumbSizeUrl: String? = null
    @SerializedName("largeSizeUrl")
    var largeSizeUrl: String? = null
    @SerializedName("projectImages")
    var projectImages: ArrayList<Image>? = null

    constructor(){}

    /**
     * Sets only the thumbnail URL; all other fields stay at their defaults.
     */
    constructor(thumbSizeUrl: String?) {
        this.thumbSizeUrl = thumbSizeUrl
    }

}
