/*
 * Describes a construction type mapped to JSON by Gson: a description, two name fields, an id and
 * a delete flag.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BidConstructionType: Serializable {
    @SerializedName("constructionTypeDesc")
    var constructionTypeDesc: String? = null

    @SerializedName("constructionTypeName")
    var constructionTypeName: String? = null

    @SerializedName("constructionTypeNameEng")
    var constructionTypeNameEng: String? = null

    /**
     * id is a non-null Int, so a record whose JSON omits the key keeps 0 rather than null.
     */
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("isDelete")
    var isDelete: Boolean? = false

}
