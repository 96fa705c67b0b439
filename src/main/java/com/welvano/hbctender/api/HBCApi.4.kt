package com.welvano.hbctender.api

import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.CancelReasonOutput
import com.welvano.hbctender.api.models.CreatePriceApprovalCommentsOutput
import com.welvano.hbctender.api.models.GetBidConstructionTypeOutput
import com.welvano.hbctender.api.models.GetDepartmentsOutput
import com.welvano.hbctender.api.models.GetEndPointOutput
import com.welvano.hbctender.api.models.GetMaxMoneyOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.GetPriceApprovalCommentsOutput
import com.welvano.hbctender.api.models.GetPriceApprovalOutput
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput
import com.welvano.hbctender.api.models.GetUsersOutput
import com.welvano.hbctender.api.models.LoginOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.CancelPackageInput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.models.input.CreateComment
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method makes one request through mHttpApi and parses the response's toString() with Gson
 * into the named output class. Every path is handed to getFullUrl, so paths here are relative.
 */
class HBCApi(
    private val mHttpApi: HttpApiWithSessionAuth,
    private val mGson: Gson
) {

    /**
     * A null id is formatted by String.format as the text "null", so the path becomes "null/...".
     * The same holds for the other Int? ids. This path has no "bidopportunity/" prefix and is
     * fetched with GET.
     */
    fun signedByCreator(bidOpportunityId: Int?): BaseOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    String.format(
                        "%d/tenderpreparationplanningassignment/signedbycreator",
                        bidOpportunityId
                    )
                )
            ).toString(),
            BaseOutput::class.java
        )
    }

    /**
     * These POSTs send an empty string as the body, since the id travels in the path.
     */
    fun approvePCTD(bidOpportunityId: Int?): BaseOutput {
        return mGson.fromJson(
            mHttpApi.doHttpPost(
                getFullUrl(
                    String.format(
                        "bidopportunity/%d/tenderpreparationplanningassignment/approved",
                        bidOpportunityId
                    )
                ), ""
            ).toString(),
            BaseOutput::class.java
        )
    }

    fun sendPCTD(bidOpportunityId: Int?): BaseOutput {
        return mGson.fromJson(
            mHttpApi.doHttpPost(
                getFullUrl(
                    String.format(
                        "bidopportunity/hsdt/%d/guiphancongtiendo",
                        bidOpportunityId
                    )
                ), ""
            ).toString(),
            BaseOutput::class.java
        )
    }

    fun confirmPCTD(
        bidOpportunityId: Int?
    ): BaseOutput {
        return mGson.fromJson(
            mHttpApi.doHttpPost(
                getFullUrl(
                    String.format(
                        "bidopportunity/hsdt/%d/xacnhanphancongtiendo",
                        bidOpportunityId
                    )
                ), ""
            ).toString(),
            BaseOutput::class.java
        )
    }

    fun getPermissionBidOpportunityByHSDT(bidOpportunityId: Int?): GetPermissionBidOpportunityOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    String.format(
                        "bidopportunity/%d/bidpermissiongrouphsdt",
                        bidOpportunityId
                    )
                )
            ).toString(),
            GetPermissionBidOpportunityOutput::class.java
        )
    }

    fun getMaxMoney(): GetMaxMoneyOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    String.format(
                        "bidopportunity/maxopporunityamount"
                    )
                )
            ).toString(),
            GetMaxMoneyOutput::class.java
        )
    }

    fun getEndPoint(): GetEndPointOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    "endpoint"
                )
            ).toString(),
            GetEndPointOutput::class.java
        )
    }

    /**
     * Here the format runs on the result of getFullUrl, so the placeholder must survive that call
     * unchanged.
     */
    fun getPackageDetail(packageId: String): PackageDetailOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl(
                        "bidopportunity/%s"
                    ), packageId
                )
            ).toString(),
            PackageDetailOutput::class.java
        )
    }

    /**
     * The fixed 0 and 1000 fill the two path slots, in the same form as
     * bidconstructiontype/filter/0/1000.
     */
    fun getBidCancelReason(): CancelReasonOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl(
                        "bidopportunitycancelreason/getall/%d/%d"
                    ), 0, 1000
                )
            ).toString(),
            CancelReasonOutput::class.java
        )
    }

    fun cancelPackageBid(input: CancelPackageInput): LoginOutput {
        var url =
            getFullUrl(
                "bidopportunity/kqdt/%s/huythau?receiveCancelResultDate=%d"
            )
        // The id goes in as text through %s, while the add7Hour result fills %d, so that result
        // must be an integral value.
        url = String.format(
            url,
            input.bidOpportunityId.toString(),
            StringUtils.add7Hour(input.receiveCancelResultDate)
        )
        // No reasons and no result date: temporary cancel instead
        if ((input.rejectReasonIds == null || input.rejectReasonIds!!.isEmpty()) && (input.receiveCancelResultDate == 0L)) {
            url = getFullUrl(
                "bidopportunity/hsdt/%s/huytamthoi"
            )
            url = String.format(url, input.bidOpportunityId.toString())
        }

        // The body always carries an "ids" array, which is empty when there are no reasons. The
        // temporary cancel therefore still posts {"ids":[]}.
        val selectedIds = JSONArray()
        input.rejectReasonIds?.forEach {
            selectedIds.put(it)
        }
        val jsonObject = JSONObject()
        jsonObject.put("ids", selectedIds)

        // The response of either cancel path is parsed as LoginOutput.
        return mGson.fromJson(
            mHttpApi.doHttpPost(
                url,
                jsonObject
            ).toString(),
            LoginOutput::class.java
        )
    }

    fun getPriceApproval(bidOpportunityId: Int): GetPriceApprovalOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    String.format(
                        "bidopportunity/%d/tenderpriceapproval",
                        bidOpportunityId
                    )
                )
            ).toString(),
            GetPriceApprovalOutput::class.java
        )
    }

    /**
     * The path slots take the id, then pageNumber, then pageSize, in that order. This path also
     * has no "bidopportunity/" prefix.
     */
    fun getPriceApprovalComments(
        bidOpportunityId: Int,
        pageNumber: Int,
        pageSize: Int
    ): GetPriceApprovalCommentsOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    String.format(
                        "%d/tenderpriceapproval/comments/%d/%d",
                        bidOpportunityId,
                        pageNumber,
                        pageSize
                    )
                )
            ).toString(),
            GetPriceApprovalCommentsOutput::class.java
        )
    }

    fun createPriceApprovalComment(
        bidOpportunityId: Int,
        content: String
    ): CreatePriceApprovalCommentsOutput {
        // The body is the Gson JSON of CreateComment, and the id is sent there rather than in the
        // path.
        return mGson.fromJson(
            mHttpApi.doHttpPost(
                getFullUrl(
                    "tenderpriceapproval/comment/create"
                ), mGson.toJson(
                    CreateComment(bidOpportunityId, content)
                )
            ).toString(),
            CreatePriceApprovalCommentsOutput::class.java
        )
    }

    fun getServeyConstructionReport(pidId: String): GetSurveyConstructionReportOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl("bidopportunity/%s/tendersitesurveyingreport"),
                    pidId
                )
            ).toString(),
            GetSurveyConstructionReportOutput::class.java
        )
    }

    /**
     * The branch segment is fixed at 1, and the keyword is inserted through %s as given.
     */
    fun searchDepartments(keyword: String): GetDepartmentsOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl("data/branches/1/departments?searchTerm=%s"),
                    keyword
                )
            ).toString(),
            GetDepartmentsOutput::class.java
        )
    }

    fun searchUsers(keyword: String): GetUsersOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl("user/search?searchTerm=%s"),
                    keyword
                )
            ).toString(),
            GetUsersOutput::class.java
        )
    }

    fun getBidConstructionType(): GetBidConstructionTypeOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl("bidconstructiontype/filter/0/1000")
            ).toString(),
            GetBidConstructionTypeOutput::class.java
        )
    }

}
