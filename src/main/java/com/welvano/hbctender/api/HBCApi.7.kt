package com.welvano.hbctender.api

import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.api.models.GetMenuReportListOutput
import com.welvano.hbctender.api.models.GetNotificationListOutput
import com.welvano.hbctender.api.models.GetNumberNotificationOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.KeyValueObjOutput
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Each method sends one request through the session-authenticated client and maps the whole
 * response body with Gson into its output type. Failures from the HTTP call propagate to the
 * caller as the declared exceptions.
 */
class HBCApi(
    private val mHttpApi: HttpApiWithSessionAuth,
    private val mGson: Gson
) {

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun logout(): BaseOutput {
        // The device's push registration is removed only when a device id was stored. An exception
        // here propagates before the logout request is sent.
        val id = SharedPreferenceHelper.getInstance().get(Constants.PREFS_DEVICE_ID)
        if (id != null) {
            mHttpApi.doHttpPost(
                getFullUrl("pushnotification/%s/delete").format(id),
                ""
            )
        }

        val body = JSONObject()
        // The logout request carries an empty JSON object as its body.
        val response = mHttpApi.doHttpPost(getFullUrl("logout").format(), body.toString())
        return mGson.fromJson<BaseOutput>(
            response.toString(),
            BaseOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPermissionBTGD() : GetPermissionBidOpportunityOutput {
        val response = mHttpApi.doHttpGet(getFullUrl("biduserbtgdpermissions"))
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPermissionTPDT() : GetPermissionBidOpportunityOutput {
        val response = mHttpApi.doHttpGet(getFullUrl("bidusertpdtpermissions"))
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListNotification(input : FilterItem) : GetNotificationListOutput {
        // Paging is carried in the path as page, then page size.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/%d/%d".format(input.page, input.pageSize)))
        return mGson.fromJson<GetNotificationListOutput>(
            response.toString(),
            GetNotificationListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateStatusRead(bidUserNotificationId: Int?) : BaseOutput {
        // A null id is formatted as the text "null" in the path.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/%d/readnotification".format(bidUserNotificationId)))
        return mGson.fromJson<BaseOutput>(
            response.toString(),
            BaseOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getTotalNotificationUnRead() : GetNumberNotificationOutput {
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/count"))
        return mGson.fromJson<GetNumberNotificationOutput>(
            response.toString(),
            GetNumberNotificationOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenuRemain(input: PackageInput) : PackageListOutput {
        // The four %d placeholders are filled at the end, in order: page, pageSize, then the
        // shifted from and to dates. Any filter appended below becomes part of the format pattern,
        // so its value must not contain a '%'.
        var apiURL: String = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d"
        // An empty or null status adds no status filter.
        if (input.winningBidOpportunityStatus != null && input.winningBidOpportunityStatus!!.length > 0) {
            apiURL = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d&winningBidOpportunityStatus=" + input.winningBidOpportunityStatus
        }


        // Zero means no filter for each id below, so zero can never be sent as a real id.
        if (input.constructionCategoryId != 0) {
            apiURL += "&constructionCategoryId=" + input.constructionCategoryId
        }

        if (input.constructionTypeId != 0) {
            apiURL += "&constructionTypeId=" + input.constructionTypeId
        }

        // Only a positive count is sent. Zero and negative counts both leave the filter out.
        if (input.bidSubmissionCount  > 0) {
            apiURL += "&bidSubmissionCount=" + input.bidSubmissionCount
        }

        if (input.hbcRole != null && input.hbcRole!!.length > 0) {
            apiURL += "&hbcRole=" + input.hbcRole
        }

        if (input.quarterOfYear != null && input.quarterOfYear!!.length > 0) {
            apiURL += "&quarterOfYear=" + input.quarterOfYear
        }

        // locationId is sent as bidLocationId, and bidLocationId is sent as locationId on the next
        // check.
        if (input.locationId != 0) {
            apiURL += "&bidLocationId=" + input.locationId
        }

        if (input.bidLocationId != 0) {
            apiURL += "&locationId=" + input.bidLocationId
        }

        if (input.chairEmployeeId != 0) {
            apiURL += "&chairEmployeeId=" + input.chairEmployeeId
        }

        val response = mHttpApi.doHttpGet(getFullUrl(apiURL.format(input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenu11(input: PackageInput) : PackageListOutput {
        // The submission count is part of the path, not a query filter, so it is always sent, even
        // when it is zero.
        val response = mHttpApi.doHttpGet(getFullUrl("report/valueprojectofbidsubmissioncount/%d/bidopportunitys/%d/%d?startDate=%d&endDate=%d".format(input.submissionCount, input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }


    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenu2(input: PackageInput) : PackageListOutput {
        val response = mHttpApi.doHttpGet(getFullUrl("kpiwinningofbid/bidopportunitys/%d/%d?startDate=%d&endDate=%d".format(input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListSummaryMenu1(input: PackageInput) : KeyValueObjOutput {
        // chairEmployeeId is sent as-is here, so zero is also sent, unlike the filtered list
        // above.
        val response = mHttpApi.doHttpGet(getFullUrl("bidopportunity/summary?chairEmployeeId=%d&startDate=%d&endDate=%d".format(input.chairEmployeeId, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<KeyValueObjOutput>(
            response.toString(),
            KeyValueObjOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun confirmSendNotificationDeploy(bidOpportunityId: Int, isInterView : Boolean, list : ArrayList<Int>) : BaseOutput {
        val url = getFullUrl("bidopportunity/%d/emails/skip".format(bidOpportunityId))

        // Only the interview case sends the id list. The other case posts an empty JSON object.
        if (isInterView) {
            val listInt = JSONArray()
            for (item in list) {
                listInt.put(item)
            }

            val body = JSONObject()
            body.put("interviewInvitationIds", listInt)

            val response = mHttpApi.doHttpPost(url, list.toString())
            return mGson.fromJson<BaseOutput>(
                response.toString(),
                BaseOutput::class.java!!
            )
        } else {
            val response = mHttpApi.doHttpPost(url, JSONObject())
            return mGson.fromJson<BaseOutput>(
                response.toString(),
                BaseOutput::class.java!!
            )
        }
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getMenuItem11(start : Long, end : Long) : GetMenuReportListOutput {
        // Both bounds are passed through the same add7Hour shift, so the range keeps its width.
        val response = mHttpApi.doHttpGet(
            getFullUrl("report/valueprojectofbidsubmissioncount?startDate=%d&endDate=%d".format(
                StringUtils.add7Hour(start),
                StringUtils.add7Hour(end)
            ))
        )
        return mGson.fromJson<GetMenuReportListOutput>(
            response.toString(),
            GetMenuReportListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getMenuItem12(start : Long, end : Long) : GetMenuReportListOutput {
        val response = mHttpApi.doHttpGet(
            getFullUrl("report/winningofbidyearly?startDate=%d&endDate=%d".format(
                StringUtils.add7Hour(start),
                StringUtils.add7Hour(end)
            ))
        )
        return mGson.fromJson<GetMenuReportListOutput>(
            response.toString(),
            GetMenuReportListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getPermissionUserGroupBidOpportunity(bidOpportunityId : Int?) : GetPermissionBidOpportunityOutput {
        // A null bidOpportunityId is formatted as "null" in the path.
        val response = mHttpApi.doHttpGet(
            getFullUrl("bidopportunity/%d/bidpermissiongroupttgt".format(bidOpportunityId))
        )
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getBidUserGroupMembers(bidOpportunityId : Int?) : GetPermissionBidOpportunityOutput {
        // A null bidOpportunityId is formatted as "null" in the path.
        val response = mHttpApi.doHttpGet(
            getFullUrl("bidopportunity/%d/bidusergroupmembers".format(bidOpportunityId))
        )
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPIChiTieuTrungThau(start : Long, end : Long) : GetListKPIChiTieuTrungThauOutput {
        val response = mHttpApi.doHttpGet(
            getFullUrl("kpiwinningofbid/getbyyear?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end)))
        )
        return mGson.fromJson<GetListKPIChiTieuTrungThauOutput>(
            response.toString(),
            GetListKPIChiTieuTrungThauOutput::class.java!!
        )
    }

}
