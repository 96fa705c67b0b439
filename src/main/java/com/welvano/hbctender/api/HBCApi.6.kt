package com.welvano.hbctender.api

import android.content.Context
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetUsersOutput
import com.welvano.hbctender.api.models.ImagesOutput
import com.welvano.hbctender.api.models.LocationOutput
import com.welvano.hbctender.api.models.StringOutput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.input.ObjectIdsArray
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

/**
 * mHttpApi and mGson are lateinit. Any call before both are assigned throws
 * UninitializedPropertyAccessException.
 */
class HBCApi {
    private lateinit var mHttpApi: HttpApiWithSessionAuth
    private lateinit var mGson: Gson

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun uploadImages(bidOpportunityId: String, images: ArrayList<Image>): ArrayList<Image> {
        // An empty list is returned as the same instance, with no request made.
        if (images.size == 0)
            return images

        val oldImages: ArrayList<Image> = arrayListOf()
        var result: ArrayList<Image>
        val params = HashMap<String, String>()
        params["BidOpportunityId"] = bidOpportunityId

        val filesUpload: ArrayList<File> = arrayListOf()

        // Every image with a path is uploaded, whether or not it also has a guid. Images with a
        // non-empty guid are kept as they are and are not re-fetched.
        for (item: Image in images) {
            item.path?.let {
                filesUpload.add(File(item.path))
            }

            if (item.guid != null && item.guid!!.isNotEmpty())
                oldImages.add(item)
        }

        val obj = mHttpApi.doHttpMultipartImages(getFullUrl("bidopportunity/tendersitesurveyingreport/uploadimage"),
                params, filesUpload)
        val imgResult = mGson.fromJson(obj.toString(), ImagesOutput::class.java)

        val returnType: Type = object : TypeToken<ArrayList<Image>>() {}.type

        // If the server reports failure or sends no result, this is not an error: the caller gets
        // back only the images that already had a guid.
        if (imgResult.success && imgResult.result != null) {
            // The result is serialised and parsed again so that it comes back typed as
            // ArrayList<Image> through returnType.
            val resultStr: String? = mGson.toJson(imgResult.result)
            result = Gson().fromJson(resultStr, returnType)
        }
        else
            result = ArrayList()

        // Already-stored images come first in the returned list, followed by the newly uploaded
        // ones in server order. For example, 2 images with a guid and 3 uploaded give 5.
        for (img in result) {
            oldImages.add(img)
        }

        return oldImages
    }


    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getEmployeeByDepartment(departmentNo : String,
                                levelNo: String, locationId: String?): GetUsersOutput {
        // A null locationId is formatted as the literal text "null" in the query string, not left
        // out.
        val apiGetEndPoint = String.format("user/getusersofdepartment?departmentNo=%s&levelNo=%s&locationId=%s&system=HBC",
                departmentNo, levelNo, locationId)
        val url = getFullUrl(apiGetEndPoint)
        val json = mHttpApi.doHttpGet(url as String)
        return mGson.fromJson(json.toString(), GetUsersOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun deleteSurveyConstructionFormLive(bidOpportunityId: Int): BaseOutput {
        // %s is used with an Int here, so the id is written in its decimal form.
        val obj = mHttpApi.doHttpPost(getFullUrl(String.format("bidopportunity/%s/tendersitesurveyingreport/delete", bidOpportunityId)), "")
        return mGson.fromJson(obj.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun sendPriceApprovalToTenderDepartment(bidOpportunityId: Int?,
                             tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        val apiEndpoint = String.format("%d/tenderpriceapproval/%d/guiduyettrinhduyetgiadentpdt", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendPriceApprovalToDirector(bidOpportunityId: Int?,
                                               tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        val apiEndpoint = String.format("bidopportunity/hsdt/%d/tenderpriceapproval/%d/guiduyettrinhduyetgia", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun resendPriceApprovalToDirector(bidOpportunityId: Int?,
                              tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        val apiEndpoint = String.format("bidopportunity/hsdt/%d/tenderpriceapproval/%d/guilaitrinhduyetgia", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approvePriceApprovalByTenderLeader(bidOpportunityId: Int?,
                                       tenderPriceApprovalId: Int?): BaseOutput {
        // Here and in the other %d endpoints, a null id is formatted as the text "null" instead of
        // throwing, so the request still goes out.
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/approvedbytenderleader",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun unApprovePriceApprovalByTenderLeader(bidOpportunityId: Int?,
                                         tenderPriceApprovalId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/unapprovedbytenderleader",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approvePriceApprovalByTenderManager(bidOpportunityId: Int?,
                                       tenderPriceApprovalId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/approvedbytendermanager",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun unApprovePriceApprovalByTenderManager(bidOpportunityId: Int?,
                                         tenderPriceApprovalId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/unapprovedbytendermanager",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approvePriceApprovalByTenderDirector(bidOpportunityId: Int?,
                                         tenderPriceApprovalId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/approvedbyboardofdirector",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun unApprovePriceApprovalByTenderDirector(bidOpportunityId: Int?,
                                           tenderPriceApprovalId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/%d/tenderpriceapproval/%d/unapprovedbyboardofdirector",
                        bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun closeBids(bidOpportunityId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/hsdt/%d/chothoso", bidOpportunityId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitBids(bidOpportunityId: Int?): BaseOutput {
        val apiEndpoint = String
                .format("bidopportunity/hsdt/%d/nophsdt", bidOpportunityId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateGcmToken(context: Context): StringOutput? {
        // This stays null, and nothing is sent, when no push token has been stored.
        var result: StringOutput? = null
        val token = SharedPreferenceHelper.getInstance().get(Constants.PREFS_GCM_TOKEN)
        if (token != null && token.isNotEmpty()) {
                val oldDeviceId = SharedPreferenceHelper.getInstance().
                        get(Constants.PREFS_DEVICE_ID)
                val newDeviceId = StringUtils.getDeviceId(context)

                // The old registration is deleted only when both ids are known and differ ignoring
                // case. A first run with no stored id deletes nothing.
                if (oldDeviceId != null && newDeviceId != null &&
                        !oldDeviceId.equals(newDeviceId, ignoreCase = true)
                ) {
                    // format runs on the full URL, so the device id fills the %s in the path.
                    mHttpApi.doHttpPost(getFullUrl("pushnotification/%s/delete")
                            .format(oldDeviceId), "")
                }

                // The new id is stored before the registration post. If that post throws, the next
                // call sees matching ids and does not send the delete again.
                SharedPreferenceHelper.getInstance()
                        .set(Constants.PREFS_DEVICE_ID, newDeviceId)

                val dataJson = JSONObject()
                dataJson.put("deviceId", newDeviceId)
                dataJson.put("os", true)
                dataJson.put("token", token)

                val url = getFullUrl("pushnotification").format()

                val resultJson = mHttpApi.doHttpPost(url, dataJson.toString())
                result = mGson.fromJson(resultJson.toString(), StringOutput::class.java)
        }
        return result
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLocationById(parentLocationId: Int?): LocationOutput {
        // Only 0 drops the bidLocationId filter. A null parent id takes the other branch and
        // appends "null".
        val apiGetEndPoint = if (parentLocationId == 0)
            "data/crm/locations/0/1000?locationType=StateProvince"
        else
            "data/crm/locations/0/1000?locationType=StateProvince&bidLocationId=" + parentLocationId

        val obj = mHttpApi.doHttpGet(getFullUrl(apiGetEndPoint))
        return mGson.fromJson(obj.toString(), LocationOutput::class.java)
    }
}
