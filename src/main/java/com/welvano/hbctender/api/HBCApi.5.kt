package com.welvano.hbctender.api

import android.content.Context
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.models.SurveyReportObj
import com.google.gson.Gson
import org.json.JSONException
import java.io.IOException

class HBCApi(private val mContext: Context) {
    private val mHttpApi: HttpApiWithSessionAuth
    private val mGson = Gson()

    /**
     * Uploads every image list in the report, writes the values returned by uploadImages back into
     * input in place, then posts the whole report and parses the reply. Sections that are null are
     * skipped. Inside a present section, every subsection and its imageUrls must be non-null, or
     * the !! throws NullPointerException before anything is posted. If an upload throws partway
     * through, the lists handled so far have already been replaced in input, so the caller's
     * object is left partly changed.
     */
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitFormLive(input: SurveyReportObj): GetSurveyConstructionReportOutput {

        // Each upload is tagged with the bid opportunity id as a string, so all images of one
        // report go under the same id.
        if (input.projectStatistic != null) {
            input.projectStatistic!!.perspectiveImageOfProject!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.projectStatistic!!.perspectiveImageOfProject!!.imageUrls!!)
            input.projectStatistic!!.existingStructure!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.projectStatistic!!.existingStructure!!.imageUrls!!)
            input.projectStatistic!!.specialRequirement!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.projectStatistic!!.specialRequirement!!.imageUrls!!)
        }

        if (input.siteInformation != null) {
            input.siteInformation!!.topography!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.siteInformation!!.topography!!.imageUrls!!)
            input.siteInformation!!.existBuildingOnTheSite!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.siteInformation!!.existBuildingOnTheSite!!.imageUrls!!)
            input.siteInformation!!.existObstacleOnTheSite!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.siteInformation!!.existObstacleOnTheSite!!.imageUrls!!)
        }

        if (input.transportationAndSiteEntranceCondition != null) {
            input.transportationAndSiteEntranceCondition!!.disadvantage!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.disadvantage!!.imageUrls!!)
            input.transportationAndSiteEntranceCondition!!.advantage!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.advantage!!.imageUrls!!)
            input.transportationAndSiteEntranceCondition!!.directionOfSiteEntrance!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.directionOfSiteEntrance!!.imageUrls!!)
            input.transportationAndSiteEntranceCondition!!.existingRoadOnSite!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.existingRoadOnSite!!.imageUrls!!)
            input.transportationAndSiteEntranceCondition!!.temporatyRoadRequirement!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.temporatyRoadRequirement!!.imageUrls!!)
            input.transportationAndSiteEntranceCondition!!.temporaryFenceRequirement!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.transportationAndSiteEntranceCondition!!.temporaryFenceRequirement!!.imageUrls!!)
        }

        if (input.demobilisationAndConsolidation != null) {
            input.demobilisationAndConsolidation!!.demobilisationExistingStructureOrBuilding!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.demobilisationAndConsolidation!!.demobilisationExistingStructureOrBuilding!!.imageUrls!!)
            input.demobilisationAndConsolidation!!.consolidationExistingStructureOrBuilding!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.demobilisationAndConsolidation!!.consolidationExistingStructureOrBuilding!!.imageUrls!!)
            input.demobilisationAndConsolidation!!.adjacentBuildingConditions!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.demobilisationAndConsolidation!!.adjacentBuildingConditions!!.imageUrls!!)
        }

        if (input.temporaryBuildingServiceForConstruction != null) {
            input.temporaryBuildingServiceForConstruction!!.supplyWaterSystemExistingSystem!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.supplyWaterSystemExistingSystem!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.supplyWaterSystemExistingConnectionPoint!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.supplyWaterSystemExistingConnectionPoint!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.drainageWaterSystemExistingSystem!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.drainageWaterSystemExistingSystem!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.drainageWaterSystemExistingConnectionPoint!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.drainageWaterSystemExistingConnectionPoint!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.transformerStation!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.transformerStation!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.existingMediumVoltageSystem!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.existingMediumVoltageSystem!!.imageUrls!!)
            input.temporaryBuildingServiceForConstruction!!.others!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.temporaryBuildingServiceForConstruction!!.others!!.imageUrls!!)
        }

        if (input.existingSoilCondition != null) {
            input.existingSoilCondition!!.existingFooting!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.existingSoilCondition!!.existingFooting!!.imageUrls!!)
            input.existingSoilCondition!!.soilInvestigation!!.imageUrls = uploadImages(input.bidOpportunityId.toString(), input.existingSoilCondition!!.soilInvestigation!!.imageUrls!!)
        }

        // Entries whose content is null are skipped. Each content item that is present must still
        // have non-null imageUrls.
        if (input.usefulInFormations != null) {
            for (publics in input.usefulInFormations!!){
                if (publics.content != null) {
                    for (public in publics.content!!) {
                        public.imageUrls = uploadImages(input.bidOpportunityId.toString(), public.imageUrls!!)
                    }
                }
            }
        }

        // Serialization must come after all the uploads above, so the posted JSON carries the
        // lists returned by uploadImages rather than the ones the caller passed in.
        val repString = mHttpApi.doHttpPost(getFullUrl("bidopportunity/tendersitesurveyingreport/createorupdate"), Gson().toJson(input))
        // The reply body is parsed directly as GetSurveyConstructionReportOutput. Any reply whose
        // JSON does not fit that shape surfaces as a Gson exception, not as ApiException.
        return mGson.fromJson(repString.toString(), GetSurveyConstructionReportOutput::class.java)
    }

}
