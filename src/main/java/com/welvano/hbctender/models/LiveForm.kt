package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 表单操作记录
class LiveForm: Serializable {
    // 自身编号
    @SerializedName("id")
    var id: Int = 0
    // 投标项目编号
    @SerializedName("bidOpportunityId")
    var bidOpportunityId:Int = 0

    // 所处某阶段
    @SerializedName("bidOpportunityStage")
    var bidOpportunityStage:String? = null
    // 所处某阶段状态
    @SerializedName("bidOpportunityStageStatus")
    var bidOpportunityStageStatus: String? = null
}
