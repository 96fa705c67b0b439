/*
 * Response model for general lookup data, extending BaseOutput. Gson maps each JSON list named in
 * @SerializedName onto a nullable KeyValue list under a shorter property name.
 */
package com.welvano.hbctender.api.models

import com.welvano.hbctender.models.KeyValue
import com.google.gson.annotations.SerializedName

class DataGeneralOutput : BaseOutput() {
    /**
     * A field stays null when its JSON key is absent from the response.
     */
    @SerializedName("bidOpportunityStages")
    var stageGroup: ArrayList<KeyValue>? = null
    @SerializedName("bidOpportunityStageKQDTStatuses")
    var stageKQDT: ArrayList<KeyValue>? = null
    @SerializedName("bidOpportunityStageHSDTStatuses")
    var stageHSDT: ArrayList<KeyValue>? = null
    @SerializedName("opportunityEvaluation")
    var evaluation: ArrayList<KeyValue>? = null
    @SerializedName("opportunityClassifies")
    var customerTypes: ArrayList<KeyValue>? = null
}
