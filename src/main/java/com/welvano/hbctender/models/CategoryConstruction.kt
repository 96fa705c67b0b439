/*
 * Describes a construction category mapped to JSON by Gson. Beside its own number, name and
 * description, it carries the construction type name and description fields that
 * BidConstructionType holds under the same keys.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryConstruction : Serializable {
    @SerializedName("constructionCategoryDesc")
    var constructionCategoryDesc: String? = null

    @SerializedName("constructionCategoryName")
    var constructionCategoryName: String? = null

    /**
     * constructionCategoryNo is typed String, so its JSON value is read as text.
     */
    @SerializedName("constructionCategoryNo")
    var constructionCategoryNo: String? = null

    @SerializedName("constructionTypeDesc")
    var constructionTypeDesc: String? = null

    @SerializedName("constructionTypeName")
    var constructionTypeName: String? = null

    @SerializedName("constructionTypeNameEng")
    var constructionTypeNameEng: String? = null

    @SerializedName("id")
    var id: Int? = 0

    @SerializedName("isDelete")
    var isDelete: Boolean? = false
}
