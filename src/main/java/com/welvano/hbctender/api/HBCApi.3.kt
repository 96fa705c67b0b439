package com.welvano.hbctender.api

import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.models.GetBidInterviewInvitationOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.GetPlanAssignmentOutput
import com.welvano.hbctender.api.models.LiveFormOutput
import com.welvano.hbctender.api.models.ReasonsOutput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import java.io.IOException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Request methods for the bid opportunity workflow: submitting and approving HSMT/HSDT and TPDT
// records, reading interview invitations, plans, permissions, reasons and contracts, and
// recording results.
class HBCApi(private val mHttpApi: HttpApiWithSessionAuth, private val mGson: Gson) {
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitHsmt(bidOpportunityId: Int): BaseOutput {
        val body = JSONObject()
        body.put("bidOpportunityId", bidOpportunityId)

        val submitUrl = String.format("bidopportunity/hsmt/%d/daduhsmt", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(submitUrl), body)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendApproveHSDT(bidOpportunityId: Int?, date: Long?, employeeIds: ArrayList<Int>?): BaseOutput {
        val body = JSONArray()

        // A null list, like a null date below, throws NullPointerException before anything is
        // sent. An empty list sends an empty ids array.
        for (integer in employeeIds!!) {
            body.put(integer)
        }
        var object1 = JSONObject()
        object1.put("ids", body)

        // The ids are nested one level deeper than in sendApprovePCTD. For ids 3 and 7 the body is
        // {"employeeIds": {"ids": [3, 7]}, "expectedAcceptanceDate": ...}.
        var body1 = JSONObject()
        body1.put("employeeIds", object1)
        body1.put("expectedAcceptanceDate", StringUtils.add7Hour(date!!))

        val sendApprovePTDT = String.format("bidopportunity/hsdt/%d/guiduyetdenghiduthau", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(sendApprovePTDT), body1)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendApprovePCTD(bidOpportunityId: Int?, employeeIds: ArrayList<Int>?): BaseOutput {
        val body = JSONArray()

        for (integer in employeeIds!!) {
            body.put(integer)
        }
        var object1 = JSONObject()
        object1.put("ids", body)


        // Unlike most paths here, this one begins with the id rather than "bidopportunity/".
        val sendApprovePTDT = String.format("%d/guiduyetphancongtiendodentpdt", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(sendApprovePTDT), object1)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getBidInterviewInvitation(input: PackageInput): GetBidInterviewInvitationOutput {
        var url = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s"

        if (input.interviewTimes != 0) {
            // A nonzero interviewTimes swaps in a longer base template, so this choice must come
            // before receivedDate is appended. Interpolated values are already plain text when
            // String.format runs, which leaves four placeholders: id, page, page size and status.
            url = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s&interviewTimes=${input.interviewTimes}"
        }
        if (input.approvedDate != 0L) {
            // A zero date means no receivedDate filter is sent.
            url += "&receivedDate=${StringUtils.add7Hour(input.approvedDate)}"
        }

        // Example: id 5, page 1, page size 20 gives
        // "bidopportunity/5/bidinterviewinvitations/filter/1/20?status=" followed by the status.
        val getBidLiveSubUrl = String.format(url, input.bidOpportunityId, input.page, input.pageSize, input.status)

        val results = mHttpApi.doHttpGet(getFullUrl(getBidLiveSubUrl))
        return mGson.fromJson(results.toString(), GetBidInterviewInvitationOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getPlanAssignmentById(bidOpportunityId: Int): GetPlanAssignmentOutput {
        val getPlanAssignmentById = String.format("bidopportunity/%d/tenderpreparationplanningassignment", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getPlanAssignmentById))
        return mGson.fromJson(results.toString(), GetPlanAssignmentOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getPermissionBidOpportunity(bidOpportunityId: Int?): GetPermissionBidOpportunityOutput {
        val getPermissionBidOpportunity = String.format("bidopportunity/%d/biduserpermissions", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getPermissionBidOpportunity))
        return mGson.fromJson(results.toString(), GetPermissionBidOpportunityOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateStatusFinish(bidOpportunityId: Int?, itemId: Int?): BaseOutput {
        val updateStatusFinish = String.format("bidopportunity/%d/tenderpreparationplanningassignment/item/%d/checkfinish", bidOpportunityId, itemId)
        // The request carries an empty string as its body.
        val results = mHttpApi.doHttpPost(getFullUrl(updateStatusFinish), "")
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendAcceptHSDT(bidOpportunityId: Int?, reason: String?): BaseOutput {
        val  editInputs = JSONObject()
        // This posts to the same path as sendApproveHSDT but with only a reason. JSONObject.put
        // with a null value removes the key, so a null reason sends {}.
        editInputs.put("reason", reason)
        val updateStatusFinish = String.format("bidopportunity/hsdt/%d/guiduyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(updateStatusFinish), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approveByTPDT(bidOpportunityId: Int?, isAgreed: Boolean?, reason: String?): BaseOutput {
        val editInputs = JSONObject()
        // A null isAgreed or reason drops that key from the body. isSigned is always sent as true.
        editInputs.put("isAgreed", isAgreed)
        editInputs.put("reason", reason)
        editInputs.put("isSigned", true)

        val approvalbytpdt = String.format("%d/approvalbytpdt", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(approvalbytpdt), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)

    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun DuyetDeNghiDuThau(bidOpportunityId: Int?,reason: String?): BaseOutput {
        val  editInputs = JSONObject()
        editInputs.put("reason", reason)
        val duyetDeNghiDuThau = String.format("bidopportunity/hsdt/%d/duyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(duyetDeNghiDuThau), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun KhongDuyetDeNghiDuThau(bidOpportunityId: Int?, reason: String?): BaseOutput {
        val  editInputs = JSONObject()
        editInputs.put("reason", reason)
        val duyetDeNghiDuThau = String.format("bidopportunity/hsdt/%d/khongduyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(duyetDeNghiDuThau), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun  getDataCreateProfilePackage(bidOpportunityId: Int?): LiveFormOutput {
        val getDataCreateProfilePackage = String.format("bidopportunity/%d/tenderconditionalsummary", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getDataCreateProfilePackage))
        return mGson.fromJson(results.toString(), LiveFormOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun  getListReason(typeReason: Constants.TypeResultBid): ReasonsOutput {
        var getListReason = ""
        if (typeReason == Constants.TypeResultBid.WIN){
            // Page 0 with page size 10000 returns all reasons up to that count in a single call.
            getListReason = "bidopportunitywinreason/getall/0/10000"
        }else if (typeReason == Constants.TypeResultBid.LOST){
            getListReason = "bidopportunitylosereason/getall/0/10000"
        }else if (typeReason == Constants.TypeResultBid.CANCEL){
            getListReason = "bidopportunitycancelreason/getall/0/10000"
        }

        val results = mHttpApi.doHttpGet(getFullUrl(getListReason))
        return mGson.fromJson(results.toString(), ReasonsOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun  submitStatusBidding(typeReason: Constants.TypeResultBid,bidOpportunityId: Int?, reasonId: ArrayList<Int>?, date: Long?): BaseOutput {

        var editInputs = JSONObject()
        var body = JSONArray()
        // A null reasonId throws NullPointerException before any request. An empty list sends
        // "ids": [].
        for (integer in reasonId!!) {
            body.put(integer)
        }
        editInputs.put("ids", body)

        var submitStatusBidding  = ""
        // Only WIN, LOST and CANCEL select a path; any other value leaves the template empty. All
        // three send the date as receiveWinResultDate.
        if (typeReason == Constants.TypeResultBid.WIN){
            submitStatusBidding = "bidopportunity/kqdt/%d/trungthau?receiveWinResultDate=%d"
        }else if (typeReason == Constants.TypeResultBid.LOST){
            submitStatusBidding = "bidopportunity/kqdt/%d/tratthau?receiveWinResultDate=%d"
        }else if (typeReason == Constants.TypeResultBid.CANCEL){
            submitStatusBidding = "bidopportunity/kqdt/%d/huythau?receiveWinResultDate=%d"
        }

        // %d requires add7Hour to return an integer type, or String.format throws. A null
        // bidOpportunityId is formatted as the text "null".
        submitStatusBidding = String.format(submitStatusBidding, bidOpportunityId, StringUtils.add7Hour(date!!))
        val results = mHttpApi.doHttpPost(getFullUrl(submitStatusBidding), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListSignedContract(input: PackageInput): GetBidDocumentListOutput {
        var url = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s"

        if (input.contractDate != 0L) {
            // This replaces the base template, so it must run before the filters appended below.
            // Zero ids, times and dates leave their filter out.
            url = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s&contractDate=${StringUtils.add7Hour(input.contractDate)}"
        }
        if (input.uploadedByEmployeeId != 0) {
            url += "&uploadedByEmployeeId=${input.uploadedByEmployeeId}"
        }
        if (input.uploadDate != 0L) {
            url += "&uploadedDate=${StringUtils.add7Hour(input.uploadDate)}"
        }
        if (input.interviewTimes != 0) {
            url += "&interviewTime=${input.interviewTimes}"
        }

        // Only two placeholders remain here: the bid opportunity id and searchTerm.
        val getListSignedContractById = String.format(url, input.bidOpportunityId, input.searchTerm)

        val results = mHttpApi.doHttpGet(getFullUrl(getListSignedContractById))
        return mGson.fromJson(results.toString(), GetBidDocumentListOutput::class.java)
    }
}
