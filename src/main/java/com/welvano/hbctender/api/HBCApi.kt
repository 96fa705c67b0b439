package com.welvano.hbctender.api

import android.content.Context
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.GetProfileOutput
import com.welvano.hbctender.api.models.LoginOutput
import com.welvano.hbctender.api.models.PackageListOutput
import com.welvano.hbctender.api.objects.LoginInput
import com.welvano.hbctender.api.objects.PackageInput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import org.json.JSONException
import java.io.IOException
import java.net.URLEncoder

@Suppress("SpellCheckingInspection")
class HBCApi(mContext: Context) {
    companion object {
        const val END_POINT = "endpoint"
        var TASK_WS = "http://203.0.113.10:7001/api/hbc/"
            private set

        const val LOGIN_API = "login"
        const val LOGOUT = "logout"
        const val PROFILE_API = "user/me"

        const val LIST_CHAIR_USER = "user/chairuser/0/1000"

        // kpi view
        const val LIST_YEAR_VAI_TRO = "kpibidderrole/getyears"
        const val LIST_DU_AN_THEO_TIME = "report/reportbytime"
        const val LIST_SUMMARY_MENU_1 = "bidopportunity/summary?chairEmployeeId=%d&startDate=%d&endDate=%d"
        const val LIST_KPI_VAI_TRO = "kpibidderrole/gets?year=%d"
        const val LIST_KPI_CHI_TIEU_TRUNG_THAU = "kpiwinningofbid/getbyyear?startDate=%d&endDate=%d"
        const val LIST_KPI_KHU_VUC = "kpilocation/gets?startDate=%d&endDate=%d"
        const val LIST_KPI_SO_SANH = "kpiquaterofyear/gets?startYear=%d&endYear=%d"
        const val LIST_KPI_HOAT_DONG_DU_THAU = "report/reportactivity?startDate=%d&endDate=%d"
        const val LIST_KPI_CHU_TRI = "kpi/chairemployee/filter?startDate=%d&endDate=%d"
        const val LIST_KPI_HANG_MUC = "kpiconstructioncategory/gets?startDate=%d&endDate=%d"
        const val LIST_KPI_LOAI_CT = "kpiconstructiontype/gets?startDate=%d&endDate=%d"
        const val LIST_KPI_TIEM_NANG = "report/reportpotentialbid?startDate=%d&endDate=%d"
        const val LIST_KPI_DIEN_TICH_SAN = "report/buildingfloorareas?startDate=%d&endDate=%d"


        const val LIST_MENU_ITEM_1 = "kpi/chairemployee/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_2 = "kpiwinningofbid/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_3 = "kpilocation/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_4 = "kpiconstructioncategory/%d/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_5 = "kpiconstructiontype/%d/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_6 = "kpibidderrole/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_7 = "kpiquaterofyear/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_8 = "report/buildingfloorarea?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_9 = "report/winningofbid?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_10 = "report/potentialbidopportunity/%d/%d?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_11 = "report/valueprojectofbidsubmissioncount?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_12 = "report/winningofbidyearly?startDate=%d&endDate=%d"


        const val LIST_STATISTICAL_PACKAGE_MENU_2 = "kpiwinningofbid/bidopportunitys/%d/%d?startDate=%d&endDate=%d"
        const val LIST_STATISTICAL_PACKAGE_MENU_11 = "report/valueprojectofbidsubmissioncount/%d/bidopportunitys/%d/%d?startDate=%d&endDate=%d"
        const val LIST_STATISTICAL_PACKAGE_MENU_REMAIN = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d"

        // event - HBCPackageList
        const val LIST_PACKAGE = "bidopportunity/filter/%d/%d?searchTerm=%s&opportunityClassify=%s&evaluation=%s"
        const val LIST_PERMISSION_USER_GROUP_BID_OPPORTUNITY = "bidopportunity/%d/bidpermissiongroupttgt" // bidOpportunityId
        const val LIST_PERMISSION_BID_OPPORTUNITY = "bidopportunity/%d/biduserpermissions" // bidOpportunityId

        const val PACKAGE_DETAIL = "bidopportunity/%s"

        const val LIST_BID_MAJOR_TYPE = "%d/biddocumentmajortypes"

        const val LIST_DOCUMENT = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s"

        const val LIST_MASTER_DATA_API = "dictionarydata/all"

        /* Quản lý gói thầu */
        const val LIST_REASON_LOST = "bidopportunitylosereason/getall/0/10000"
        const val LIST_REASON_WIN = "bidopportunitywinreason/getall/0/10000"
        const val LIST_REASON_CANCEL = "bidopportunitycancelreason/getall/0/10000"
        const val LIST_CONSTRUCTION_CATEGORY_ID = "bidconstructioncategory/constructionCategories"
        const val LIST_CONSTRUCTION_TYPE = "bidconstructiontype/constructiontypes"

        const val LIST_VAI_TRO = "data/hbcroles"

        const val SEND_APPROVE_API = "bidopportunity/hsdt/%d/guiduyetdenghiduthau"
        const val SEND_APPROVE_DE_NGHI_DT_API = "bidopportunity/hsdt/%d/duyetdenghiduthau"
        const val SEND_APPROVE_KHONG_DE_NGHI_DT_API = "bidopportunity/hsdt/%d/khongduyetdenghiduthau"
        const val LIST_LOAI_TIEM_NANG = "data/evaluation"

        const val SUBMIT_FOMRLIVE_SURVEY_REPORT = "bidopportunity/tendersitesurveyingreport/createorupdate"
        const val SUBMIT_IMAGE_FOMRLIVE_SURVEY_REPORT = "bidopportunity/tendersitesurveyingreport/uploadimage"
        const val GET_SURVEY_CONSTRUCTION_REPORT = "bidopportunity/%s/tendersitesurveyingreport"
        const val DELETE_FOMRLIVE_SURVEY_REPORT = "bidopportunity/%s/tendersitesurveyingreport/delete"


        const val LIST_LOAI_AREA_SAN = "data/floorareatypes"
        const val SEARCH_USERS = "user/search?searchTerm=%s"
        const val GET_LIVE_FORM_API = "%d/bidopportunity/proposedtenderparticipatinngreport"
        const val SUBMIT_HSMT_API = "bidopportunity/hsmt/%d/daduhsmt"
        const val LIST_EMPLOYEE_PCTD = "user/getusersofdepartment?departmentNo=PDUTHAU&levelNo=TRUONGPHONG&locationId=%s&system=HBC"
        const val LIST_EMPLOYEE_RECEIVER = "user/getusersofdepartment?departmentNo=BTGD&locationId=%s&levelNo=&system=HBC"

        const val LIST_QUY_NAM = "data/quartersofyear"
        const val LIST_ALL_NAM = "kpiquaterofyear/getyears"
        const val GET_MAX_MONEY = "bidopportunity/maxopporunityamount"
        const val SEARCH_DEPARTMENT = "data/branches/1/departments?searchTerm=%s"
        const val SUBMIT_WIN_BIDDING = "bidopportunity/kqdt/%d/trungthau?receiveWinResultDate=%d"
        const val SUBMIT_LOST_BIDDING = "bidopportunity/kqdt/%d/tratthau?receiveWinResultDate=%d"
        const val GET_DATA_CREATE_PROFILE_PACKAGE_API = "bidopportunity/%d/tenderconditionalsummary"

        const val SUBMIT_BIDS = "bidopportunity/hsdt/%d/nophsdt"

        const val GET_PERMISSION_HSDT_TASK = "bidopportunity/%d/bidpermissiongrouphsdt"

        /* Phe duyet gia */
        const val GET_PRICE_APPROVAL = "bidopportunity/%d/tenderpriceapproval"

        /* Huy bo goi thau */
        const val CANCEL_REASON_BID = "bidopportunity/kqdt/%s/huythau?receiveCancelResultDate=%d"
        const val CANCEL_TMP_REASON_BID = "bidopportunity/hsdt/%s/huytamthoi"

        /* Chot ho so*/
        const val CLOSE_BIDS = "bidopportunity/hsdt/%d/chothoso"

        const val GET_INTERVIEW = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s"

        /* Phe duyet */
        const val SEND_PRICE_APPROVAL_TO_TENDER_DEPARTMENT = "%d/tenderpriceapproval/%d/guiduyettrinhduyetgiadentpdt"
        const val CREATE_PRICE_APPROVAL_COMMENT = "tenderpriceapproval/comment/create"
        const val GET_PRICE_APPROVAL_COMMENT = "%d/tenderpriceapproval/comments/%d/%d" // priceApprovalId, role, commentType
        const val APPROVE_PRICE_APPROVAL_BY_TENDER_MANAGER = "bidopportunity/%d/tenderpriceapproval/%d/approvedbytendermanager" // bid id, price id
        const val UNAPPROVE_PRICE_APPROVAL_BY_TENDER_MANAGER = "bidopportunity/%d/tenderpriceapproval/%d/unapprovedbytendermanager" // bid id, price id
        const val APPROVE_PRICE_APPROVAL_BY_TENDER_LEADER = "bidopportunity/%d/tenderpriceapproval/%d/approvedbytenderleader" // bid id, price id
        const val UNAPPROVE_PRICE_APPROVAL_BY_TENDER_LEADER = "bidopportunity/%d/tenderpriceapproval/%d/unapprovedbytenderleader" // bid id, price id

        const val SEND_PRICE_APPROVAL_TO_DIRECTOR = "bidopportunity/hsdt/%d/tenderpriceapproval/%d/guiduyettrinhduyetgia"
        const val APPROVE_PRICE_APPROVAL_BY_DIRECTOR = "bidopportunity/%d/tenderpriceapproval/%d/approvedbyboardofdirector" // bid id, price id
        const val UNAPPROVE_PRICE_APPROVAL_BY_DIRECTOR = "bidopportunity/%d/tenderpriceapproval/%d/unapprovedbyboardofdirector" // bid id, price id
        const val RESEND_PRICE_APPROVAL_TO_DIRECTOR = "bidopportunity/hsdt/%d/tenderpriceapproval/%d/guilaitrinhduyetgia"

        /* Ho so moi thau */
        const val SEND_APPROVE_PCTD_API = "%d/guiduyetphancongtiendodentpdt"
        const val SEND_APPROVE_BY_TPDT = "%d/approvalbytpdt" // bidOpportunityId

        const val GET_LIST_LOCATION_CITY = "data/crm/locations/0/1000?locationType=StateProvince"

        const val GET_EMPLOYEE_BY_DEPARTMENT = "user/getusersofdepartment?departmentNo=%s&levelNo=%s&locationId=%s&system=HBC"

        /* Phân công tiến độ*/
        const val LIST_CONTRACT_SIGNED_BIDDING = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s"
        const val GET_PLAIN_ASSIGNMENT_API = "bidopportunity/%d/tenderpreparationplanningassignment" // bid id

        const val SIGNED_BY_CREATE = "%d/tenderpreparationplanningassignment/signedbycreator" // bid id
        const val UPDATE_STATUS_FINISH = "bidopportunity/%d/tenderpreparationplanningassignment/item/%d/checkfinish" // bid id, opportunityPlanningAssignmentItemId
        const val APPROVE_PHAN_CONG_TIEN_DO = "bidopportunity/%d/tenderpreparationplanningassignment/approved" // bid id

        const val SEND_PHAN_CONG_TIEN_DO = "bidopportunity/hsdt/%d/guiphancongtiendo"
        const val CONFIRM_PHAN_CONG_TIEN_DO = "bidopportunity/hsdt/%d/xacnhanphancongtiendo"

        const val GET_BID_CONSTRUCTIONS_TYPE = "bidconstructiontype/filter/0/1000"

        const val CONFIRM_SEND_NOTIFICATION_DEPLOY = "bidopportunity/%d/emails/skip"

        const val GET_LIST_PERMISSIONS_TPDT = "bidusertpdtpermissions"
        const val GET_LIST_PERMISSIONS_BTGD = "biduserbtgdpermissions"
        const val LIST_BIDUSERGROUPMEMBERS = "bidopportunity/%d/bidusergroupmembers"

        const val SUBMIT_CANCEL_BIDDING = "bidopportunity/kqdt/%d/huythau?receiveWinResultDate=%d"

        const val GET_TOTAL_UNREAD_NOTIFICATION = "bidusernotification/count"

        const val GET_LIST_LOCATION = "bidlocation/locations"

        const val GET_LIST_NOTIFICATION ="bidusernotification/%d/%d"
        const val GET_CANCEL_REASON_BID_LIST = "bidopportunitycancelreason/getall/%d/%d"

        const val UPDATE_GCM_TOKEN_API = "pushnotification"
        const val REMOVE_GCM_TOKEN_API = "pushnotification/%s/delete"

        const val GET_UPDATE_STATUS_NOTIFICATION= "bidusernotification/%d/readnotification"


    }

    private val mHttpApi: HttpApiWithSessionAuth
    private val mGson: Gson
    private var mDomain: String

    init {
        mHttpApi = HttpApiWithSessionAuth(mContext)
        mGson = Gson()
        SharedPreferenceHelper.getInstance().get(Constants.PREF_END_POINT)
        mDomain = TASK_WS
    }

    fun setCredentials(token: String?): HBCApi {
        if (token == null || token.isEmpty()) {
            mHttpApi.clearCredentials()
        } else {
            mHttpApi.setCredentials(token)
        }
        return this
    }

    fun getFullUrl(subUrl: String): String {
        return mDomain + subUrl;
    }

    /*
    ===============================================================================================
    AUTHENTICATION SECTION
    -----------------------------------------------------------------------------------------------
     */
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun loginByEmail(input: LoginInput): LoginOutput {
        val body = Gson().toJson(input)
        val jsonBody = mHttpApi.doHttpPost(getFullUrl(LOGIN_API), body)
        return mGson.fromJson(jsonBody.toString(), LoginOutput::class.java)
    }

    // Get profile
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getProfile(): GetProfileOutput {
        val jsonBody = mHttpApi.doHttpGet(getFullUrl(PROFILE_API))
        return mGson.fromJson(jsonBody.toString(), GetProfileOutput::class.java)
    }

    /*
    ===============================================================================================
    EVENT SECTION
    -----------------------------------------------------------------------------------------------
     */
    private fun handleUrl(key: String?): String {
        var url = ""
        url = if (key.equals("HSDT", ignoreCase = true)) "&stage=$key" else if (key.equals("HSDT", ignoreCase = true)) "&KQDT=$key" else if (key.equals("HuyTamThoi", ignoreCase = true)) "&temporaryCancel=true" else "&stageStatus=$key"
        return url
    }

    @Suppress("DEPRECATION")
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPackage(input: PackageInput): PackageListOutput {
        var queryString: String
        queryString = if (input.minCost == 0.0 && input.maxCost == 0.0) LIST_PACKAGE else LIST_PACKAGE + "&minCost="+input.minCost+"&maxCost="+input.maxCost
        if (input.chairEmployeeId != 0) queryString += "&chairEmployeeId=" + input.chairEmployeeId

        if (input.listStage.size > 0) {
            val str = StringBuilder()
            for (value in input.listStage) {
                str.append(handleUrl(value.key))
            }
            queryString += str
            if (input.isSendKickOff) queryString += "&isSendKickOff=true"
        }
        if (input.locationId != 0) queryString += "&bidLocationId=" + input.locationId
        if (input.bidLocationId != 0) queryString += "&locationId=" + input.bidLocationId
        if (input.fromStartTrackingDate != 0L) queryString += "&fromStartTrackingDate=" + StringUtils.add7Hour(input.fromStartTrackingDate)
        if (input.toStartTrackingDate != 0L) queryString += "&toStartTrackingDate=" + StringUtils.add7Hour(input.toStartTrackingDate)
        queryString = String.format(queryString, input.page, input.pageSize, URLEncoder.encode(input.searchTerm, "utf-8"), input.opportunityClassify, input.evaluation)

        val strUrl = getFullUrl(queryString)
        val jsonBody = mHttpApi.doHttpGet(strUrl)
        return mGson.fromJson(jsonBody.toString(), PackageListOutput::class.java)
    }

}
