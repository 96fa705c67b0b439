package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 消息中心
 */
class NotificationObj: Serializable {
    //消息编号
    @SerializedName("id")
    var id:Int = 0
    //消息名称
    @SerializedName("notificationName")
    var notificationName: String? = null
    //消息内容
    @SerializedName("notificationMessage")
    var notificationMessage: String? = null
    //消息状态
    @SerializedName("notificationState")
    var notificationState: KeyValue? = null
    //发送人及公司
    @SerializedName("sendEmployee")
    var sendEmployee: Employee? = null
    //消息接收时间
    @SerializedName("sendDate")
    var sendDate: Long = 0
    //消息接收类型
    @SerializedName("notificationType")
    var notificationType: String? = null
    //以上为消息中心的信息实体类
    //以下信息为工单的信息实体类
    //编号
    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int = 0
    //项目名称
    @SerializedName("bidOpportunityName")
    var bidOpportunityName: String? = null
    //工单类型
    @SerializedName("liveFormType")
    var liveFormType: KeyValue? = null
    //所属项目经理
    @SerializedName("projectName")
    var projectName: String? = null
    //接收工单时间
    @SerializedName("data")
    var data: Long = 0

}
