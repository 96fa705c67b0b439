/*
 * Holds the technical section of a price approval, which Gson reads either as a data list or as
 * four separately named legacy entries; convertOldData folds the legacy shape into the list so
 * callers can read data alone.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

class PriceApprovalTechnique {
    @SerializedName("data")
    var data: ArrayList<Technique>? = null
    //cu
    @SerializedName("constructionProgress")
    var constructionProgress: Technique? = null
    @SerializedName("specialFeatureOfConstructionMethod")
    var specialFeatureOfConstructionMethod: Technique? = null
    @SerializedName("safetyRequirement")
    var safetyRequirement: Technique? = null
    @SerializedName("otherSpecialRequirement")
    var otherSpecialRequirement: Technique? = null

    /**
     * Runs only when data is null or empty. If all four legacy fields are null, data ends up as an
     * empty list rather than null, and a later call rebuilds it the same way.
     */
    fun convertOldData() {
        if (this.data.isNullOrEmpty()) {
            this.data = arrayListOf()
            if (this.constructionProgress != null) {
                // Each present entry gets a fixed label and is appended in this order. The same
                // object is stored in both the list and its named field, so edits through either
                // show in both.
                constructionProgress?.name = "Tiến độ thi công"
                this.data?.add(this.constructionProgress!!)
            }
            if (this.specialFeatureOfConstructionMethod != null) {
                specialFeatureOfConstructionMethod?.name = "Điểm đặc biệt của biện pháp thi công"
                this.data?.add(this.specialFeatureOfConstructionMethod!!)
            }
            if (this.safetyRequirement != null) {
                safetyRequirement?.name = "Yêu cầu an toàn theo y.c HSMT hay thông tin tìm hiểu được"
                this.data?.add(this.safetyRequirement!!)
            }
            if (this.otherSpecialRequirement != null) {
                otherSpecialRequirement?.name = "Yêu cầu đặc biệt khác của dự án"
                // Only this last entry is flagged isOther.
                this.otherSpecialRequirement?.isOther = true
                this.data?.add(this.otherSpecialRequirement!!)
            }
        }
    }

    class Technique {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("folowTenderDocumentRequirement")
        var folowTenderDocumentRequirement: String? = null
        @SerializedName("suggestion")
        var suggestion: String? = null
        @SerializedName("note")
        var note: String? = null
        @SerializedName("isOther")
        var isOther: Boolean = false
    }
}
