/*
 * Holds one comment mapped to JSON by Gson: its author, text, creation time and id.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Comment: Serializable {
    @SerializedName("author")
    var author: Employee? = null

    /**
     * The property is named content, but Gson fills it from the commentContent key.
     */
    @SerializedName("commentContent")
    var content: String? = null

    @SerializedName("createdTime")
    var createdTime : Long = 0

    @SerializedName("id")
    var id: Int = 0

}
