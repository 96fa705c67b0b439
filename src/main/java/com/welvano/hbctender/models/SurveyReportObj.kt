/*
 * Holds one survey report as Gson maps it from JSON, with each property bound to the key in its
 * @SerializedName string and nested Serializable classes for each report section. The top level
 * carries ids, timestamps, employee and department references and the section objects. Most
 * sections are fixed sets of SurveyReportItem slots, while ProjectStatistic nests a further
 * ProjectStatisticItem. Every class gives each property an initializer, so Kotlin provides a
 * no-arg constructor that Gson calls, and keys missing from the JSON keep those defaults.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Primitive Int and Long fields cannot hold null, so an absent key reads as 0, and a stored 0
 * cannot be told apart from a missing value.
 */
class SurveyReportObj : Serializable {
    @SerializedName("bidOpportunityId")
    var bidOpportunityId: Int = 0
    @SerializedName("createTime")
    var createTime: Long = 0
    /**
     * Each employee or department object and its matching id are separate JSON fields, and nothing
     * in this class checks that the two agree.
     */
    @SerializedName("createdEmployee")
    var createdEmployee: Employee? = null
    @SerializedName("createdEmployeeId")
    var createdEmployeeId: Int = 0
    @SerializedName("demobilisationAndConsolidation")
    var demobilisationAndConsolidation: DemobilisationAndConsolidation? = null
    @SerializedName("department")
    var department: Department? = null
    @SerializedName("departmentId")
    var departmentId: Int = 0
    @SerializedName("departmentNo")
    var departmentNo: String? = null
    @SerializedName("documentName")
    var documentName: String? = null
    @SerializedName("existingSoilCondition")
    var existingSoilCondition: ExistingSoilCondition? = null
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("isDraftVersion")
    var isDraftVersion: Boolean = false
    @SerializedName("projectStatistic")
    var projectStatistic: ProjectStatistic? = null
    @SerializedName("siteInformation")
    var siteInformation: SiteInformation? = null
    @SerializedName("surveyEmployee")
    var surveyEmployee: Employee? = null
    @SerializedName("surveyEmployeeId")
    var surveyEmployeeId: Int = 0
    @SerializedName("temporaryBuildingServiceForConstruction")
    var temporaryBuildingServiceForConstruction: TemporaryBuildingServiceForConstruction? = null
    @SerializedName("transportationAndSiteEntranceCondition")
    var transportationAndSiteEntranceCondition: TransportationAndSiteEntranceCondition? = null
    @SerializedName("updateTime")
    var updateTime: Long = 0
    @SerializedName("updatedEmployee")
    var updatedEmployee: Employee? = null
    @SerializedName("updatedEmployeeId")
    var updatedEmployeeId: Int = 0
    /**
     * An absent key leaves this null, unlike UsefulInFormations.content, which starts as an empty
     * list.
     */
    @SerializedName("usefulInFormations")
    var usefulInFormations: ArrayList<UsefulInFormations>? = null
    /**
     * Nullable yet defaulted to 0: a missing key leaves 0, while an explicit JSON null sets it to
     * null, so readers must handle both.
     */
    @SerializedName("surveyDate")
    var surveyDate: Long? = 0

    /**
     * Each slot stays null when its key is absent, so any subset of these slots may be filled.
     */
    class TemporaryBuildingServiceForConstruction: Serializable {
        @SerializedName("drainageWaterSystemExistingConnectionPoint")
        var drainageWaterSystemExistingConnectionPoint: SurveyReportItem? = null
        @SerializedName("drainageWaterSystemExistingSystem")
        var drainageWaterSystemExistingSystem: SurveyReportItem? = null
        @SerializedName("existingMediumVoltageSystem")
        var existingMediumVoltageSystem: SurveyReportItem? = null
        @SerializedName("others")
        var others: SurveyReportItem? = null
        @SerializedName("supplyWaterSystemExistingConnectionPoint")
        var supplyWaterSystemExistingConnectionPoint: SurveyReportItem? = null
        @SerializedName("supplyWaterSystemExistingSystem")
        var supplyWaterSystemExistingSystem: SurveyReportItem? = null
        @SerializedName("transformerStation")
        var transformerStation: SurveyReportItem? = null
    }
    class TransportationAndSiteEntranceCondition: Serializable {
        @SerializedName("advantage")
        var advantage: SurveyReportItem? = null
        @SerializedName("directionOfSiteEntrance")
        var directionOfSiteEntrance: SurveyReportItem? = null
        @SerializedName("disadvantage")
        var disadvantage: SurveyReportItem? = null
        @SerializedName("existingRoadOnSite")
        var existingRoadOnSite: SurveyReportItem? = null
        @SerializedName("temporaryFenceRequirement")
        var temporaryFenceRequirement: SurveyReportItem? = null
        /**
         * Gson binds this property only through the key string in the annotation, so that string
         * must match the JSON exactly even if the property is renamed.
         */
        @SerializedName("temporatyRoadRequirement")
        var temporatyRoadRequirement: SurveyReportItem? = null
    }

    class SiteInformation: Serializable {
        @SerializedName("existBuildingOnTheSite")
        var existBuildingOnTheSite: SurveyReportItem? = null
        @SerializedName("existObstacleOnTheSite")
        var existObstacleOnTheSite: SurveyReportItem? = null
        @SerializedName("topography")
        var topography: SurveyReportItem? = null
    }
    class DemobilisationAndConsolidation: Serializable {
        @SerializedName("adjacentBuildingConditions")
        var adjacentBuildingConditions: SurveyReportItem? = null
        @SerializedName("consolidationExistingStructureOrBuilding")
        var consolidationExistingStructureOrBuilding: SurveyReportItem? = null
        @SerializedName("demobilisationExistingStructureOrBuilding")
        var demobilisationExistingStructureOrBuilding: SurveyReportItem? = null
    }

    class ExistingSoilCondition: Serializable {
        @SerializedName("existingFooting")
        var existingFooting: SurveyReportItem? = null
        @SerializedName("soilInvestigation")
        var soilInvestigation: SurveyReportItem? = null
    }

    class ProjectStatistic: Serializable {
        @SerializedName("existingStructure")
        var existingStructure: SurveyReportItem? = null
        @SerializedName("perspectiveImageOfProject")
        var perspectiveImageOfProject: SurveyReportItem? = null
        /**
         * This inner field is distinct from the outer SurveyReportObj.projectStatistic and holds
         * the ProjectStatisticItem nested inside this section.
         */
        @SerializedName("projectStatistic")
        var projectStatistic: ProjectStatisticItem? = null
        @SerializedName("specialRequirement")
        var specialRequirement: SurveyReportItem? = null
    }

    class UsefulInFormations: Serializable {
        @SerializedName("title")
        var title: String? = null
        /**
         * Starts as an empty list, so a missing key gives no entries rather than null, though an
         * explicit JSON null still replaces it with null.
         */
        @SerializedName("content")
        var content: ArrayList<SurveyReportOtherItem>? = ArrayList()
    }

    /**
     * Status and type are lists of KeyValue, so one project can carry several of each.
     */
    class ProjectStatisticItem: Serializable {
        @SerializedName("constructionStatus")
        var constructionStatus: ArrayList<KeyValue>? = null
        @SerializedName("constructionType")
        var constructionType: ArrayList<KeyValue>? = null
        @SerializedName("projectScale")
        var projectScale: ProjectScale? = null
    }

}
