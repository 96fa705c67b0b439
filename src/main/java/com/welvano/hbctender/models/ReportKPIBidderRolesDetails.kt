/*
 * Holds a year, total, note, flag and list of KpiBidderRoleItems as Gson reads them; year and
 * totalAmount are nullable, so an explicit JSON null replaces their zero defaults.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportKPIBidderRolesDetails : Serializable {

    @SerializedName("year")
    var year: Int? = 0

    @SerializedName("totalAmount")
    var totalAmount: Double? = 0.0

    @SerializedName("note")
    var note: String? = null

    @SerializedName("isFilterTime")
    var isFilterTime: Boolean = false

    @SerializedName("kpiBidderRoleItems")
    var kpiBidderRoleItems: ArrayList<KpiBidderRoleItems>? = null

}
