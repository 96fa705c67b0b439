/*
 * Holds one task as Gson reads it, with every field nullable but given a default, so absent keys
 * keep 0, false or null while an explicit JSON null clears the default.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TasksItem : Serializable {
    @SerializedName("itemDesc")
    var itemDesc: String? = null
    @SerializedName("itemName")
    var itemName: String? = null
    @SerializedName("itemNo")
    var itemNo: String? = null
    /**
     * A list of employees sits beside the single whoIsInChargeId, and nothing here relates the
     * two.
     */
    @SerializedName("whoIsInCharges")
    var whoIsInCharges: ArrayList<Employee>? = null
    @SerializedName("id")
    var id: Int? = 0
    @SerializedName("itemId")
    var itemId: Int? = 0
    @SerializedName("whoIsInChargeId")
    var whoIsInChargeId: Int? = 0
    @SerializedName("isFinish")
    var isFinish: Boolean? = false
    @SerializedName("startDate")
    var startDate: Long? = 0L
    @SerializedName("finishDate")
    var finishDate: Long? = 0L
    @SerializedName("duration")
    var duration: Int? = 0
    @SerializedName("parentId")
    var parentId: Long? = 0L

}
