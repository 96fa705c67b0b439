package com.welvano.hbctender.api

import android.content.Context
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.models.GetEmployeesOutput
import com.welvano.hbctender.api.models.GetListEmployeeOutput
import com.welvano.hbctender.api.models.GetMajorTypesOutput
import com.welvano.hbctender.api.models.GetMenuItemOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.api.models.LiveFormOutput
import com.welvano.hbctender.api.models.ReportPotentialbidListOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import org.json.JSONException
import java.io.IOException
import java.net.URLEncoder

/**
 * Wraps the server's GET endpoints behind session-authenticated HTTP. Each call builds a relative
 * path, passes it through getFullUrl, and parses the response body with Gson into the given output
 * type. ApiException, IOException and JSONException reach the caller unhandled.
 */
class HBCApi(context: Context) {
    private val mHttpApi: HttpApiWithSessionAuth
    private val mGson: Gson

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getDataMaster(): String {
        // Returns the raw response text without parsing it, so callers decode the dictionary data
        // themselves.
        return mHttpApi.doHttpGet(getFullUrl("dictionarydata/all")).toString()
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getChairUser(): GetEmployeesOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("user/chairuser/0/1000")).toString(), GetEmployeesOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getBilMajorTypes(id: Int): GetMajorTypesOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("%d/biddocumentmajortypes".format(id))).toString(), GetMajorTypesOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getBilDocument(input: PackageInput): GetBidDocumentListOutput {
        var subUrl = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s"
        // Only an id of exactly 0 leaves the uploadedEmployeeId filter out. A null id also takes
        // this branch and is appended as its string form. The six placeholders must stay in the
        // same order as the format arguments further down.
        if (input.uploadedEmployeeId == null || input.uploadedEmployeeId != 0) {
            subUrl = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s&uploadedEmployeeId=" + input.uploadedEmployeeId
        }

        // A date of 0L means no date filter. Any other value is shifted by add7Hour before it is
        // sent.
        if (input.createdDate != 0L) {
            subUrl += "&createdDate=" + StringUtils.add7Hour(input.createdDate)
        }

        if (input.receivedDate != 0L) {
            subUrl += "&receivedDate=" + StringUtils.add7Hour(input.receivedDate)
        }
        // Everything appended above is parsed as part of the format string, so it must not contain
        // '%'. Only searchTerm is URL-encoded with UTF-8. Status and the appended values go into
        // the URL as they are.
        subUrl = subUrl.format(input.bidOpportunityId, input.bidDocumentMajorTypeId, input.page, input.pageSize, URLEncoder.encode(input.searchTerm, "utf-8"), input.status)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetBidDocumentListOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getConstructionType(): KeyValueOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidconstructiontype/constructiontypes")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getConstructionCategoriesId(): KeyValueOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidconstructioncategory/constructionCategories")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLocation(): KeyValueOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidlocation/locations")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem1(start: Long, end: Long): GetMenuItemOutput {
        // Both ends of the range pass through add7Hour, so the server gets shifted values and not
        // the caller's raw start and end. The other date-range calls below do the same.
        val subUrl = "kpi/chairemployee/get?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem2(start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "kpiwinningofbid/get?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem3(start: Long, end: Long, locationId: Int, bidLocationId: Int): GetMenuItemOutput {
        var subUrl = "kpilocation/get?startDate=%d&endDate=%d"
        // A zero id leaves its filter out. The ids are Ints appended before format runs, so they
        // add digits and at most a minus sign, never a '%'.
        if (locationId != 0) {
            subUrl += "&bidLocationId=" + locationId
        }
        if (bidLocationId != 0) {
            subUrl += "&locationId=" + bidLocationId
        }
        // fill value in
        subUrl = subUrl.format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem4(id: Int, start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "kpiconstructioncategory/%d/get?startDate=%d&endDate=%d".format(id, StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem5(id: Int, start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "kpiconstructiontype/%d/get?startDate=%d&endDate=%d".format(id, StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem6(start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "kpibidderrole/get?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem7(start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "kpiquaterofyear/get?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem8(start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "report/buildingfloorarea?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem9(start: Long, end: Long): GetMenuItemOutput {
        val subUrl = "report/winningofbid?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem10(page: Int, pageSize: Int, start: Long, end: Long): ReportPotentialbidListOutput {
        // Page and pageSize go into the path, and the shifted dates go into the query.
        val subUrl = "report/potentialbidopportunity/%d/%d?startDate=%d&endDate=%d".format(page, pageSize, StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), ReportPotentialbidListOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListEmployeeReceiver(locationId: String?): GetListEmployeeOutput {
        // The %s conversion renders a null locationId as the text "null". The value is not
        // URL-encoded. levelNo is sent empty.
        val subUrl = "user/getusersofdepartment?departmentNo=BTGD&locationId=%s&levelNo=&system=HBC".format(locationId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetListEmployeeOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListEmployeePCTD(locationId: String?): GetListEmployeeOutput {
        val subUrl = "user/getusersofdepartment?departmentNo=PDUTHAU&levelNo=TRUONGPHONG&locationId=%s&system=HBC".format(locationId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetListEmployeeOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getLiveFormBid(bidOpportunityId: Int?): LiveFormOutput {
        // With a null bidOpportunityId, %d writes "null" into the path in place of a number.
        val subUrl = "%d/bidopportunity/proposedtenderparticipatinngreport".format(bidOpportunityId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), LiveFormOutput::class.java)
    }

}
