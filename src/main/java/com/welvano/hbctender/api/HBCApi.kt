/*
 * Wraps the tender back end's REST endpoints for the app. Most methods build a relative path,
 * often a String.format template with %d and %s slots plus optional query parameters that are
 * added only when a filter is non-zero or non-empty. getFullUrl prefixes that path with the
 * domain, and the shared HttpApiWithSessionAuth sends it as a GET, a POST or a multipart upload.
 * The response is turned back into text and parsed by Gson into a typed output class. The domain
 * is fixed once, at construction, from a stored endpoint preference. setCredentials sets or clears
 * the token on the shared helper, and every later call goes through that helper.
 */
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
import com.welvano.hbctender.api.models.GetBidDocumentListOutput
import com.welvano.hbctender.api.models.GetEmployeesOutput
import com.welvano.hbctender.api.models.GetListEmployeeOutput
import com.welvano.hbctender.api.models.GetMajorTypesOutput
import com.welvano.hbctender.api.models.GetMenuItemOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.api.models.LiveFormOutput
import com.welvano.hbctender.api.models.ReportPotentialbidListOutput
import com.welvano.hbctender.api.models.BaseOutput
import com.welvano.hbctender.api.models.GetBidInterviewInvitationOutput
import com.welvano.hbctender.api.models.GetPermissionBidOpportunityOutput
import com.welvano.hbctender.api.models.GetPlanAssignmentOutput
import com.welvano.hbctender.api.models.ReasonsOutput
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import com.welvano.hbctender.api.models.CancelReasonOutput
import com.welvano.hbctender.api.models.CreatePriceApprovalCommentsOutput
import com.welvano.hbctender.api.models.GetBidConstructionTypeOutput
import com.welvano.hbctender.api.models.GetDepartmentsOutput
import com.welvano.hbctender.api.models.GetEndPointOutput
import com.welvano.hbctender.api.models.GetMaxMoneyOutput
import com.welvano.hbctender.api.models.GetPriceApprovalCommentsOutput
import com.welvano.hbctender.api.models.GetPriceApprovalOutput
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput
import com.welvano.hbctender.api.models.GetUsersOutput
import com.welvano.hbctender.api.models.PackageDetailOutput
import com.welvano.hbctender.api.objects.CancelPackageInput
import com.welvano.hbctender.models.input.CreateComment
import com.welvano.hbctender.models.SurveyReportObj
import com.welvano.hbctender.api.models.ImagesOutput
import com.welvano.hbctender.api.models.LocationOutput
import com.welvano.hbctender.api.models.StringOutput
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.input.ObjectIdsArray
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.api.models.GetMenuReportListOutput
import com.welvano.hbctender.api.models.GetNotificationListOutput
import com.welvano.hbctender.api.models.GetNumberNotificationOutput
import com.welvano.hbctender.api.models.KeyValueObjOutput
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.api.models.GetYearRoleOutput

/**
 * For its whole lifetime an instance holds one HTTP helper, one Gson and the resolved domain, and
 * its methods share no other state. Many report and filter methods pass date values through
 * StringUtils.add7Hour before putting them into the URL or body. IDs, page indexes and page sizes
 * go in as given.
 */
@Suppress("SpellCheckingInspection")
class HBCApi(mContext: Context) {
    /**
     * Path templates, relative to the domain. String.format fills the %d and %s slots by position,
     * so the arguments a method passes must follow the slot order of its template exactly.
     */
    companion object {
        /**
         * Relative path for the endpoint lookup. getEndPoint requests this same segment as a
         * literal.
         */
        const val END_POINT = "endpoint"
        /**
         * Default domain, used by any instance whose stored PREF_END_POINT value is null or empty.
         * getFullUrl joins relative paths to the domain by plain concatenation and adds no
         * separator, so the domain's trailing slash is what separates host path from resource
         * path.
         */
        var TASK_WS = "https://203.0.113.10:7001/api/hbc/"
            /**
             * Anyone can read it, but only the companion can assign it, so no other class can
             * change the default domain through this property.
             */
            private set

        /**
         * Login takes the serialised LoginInput as its POST body. Logout and the profile call
         * below carry no id, so the session that the helper carries determines whose data they
         * touch.
         */
        const val LOGIN_API = "login"
        const val LOGOUT = "logout"
        const val PROFILE_API = "user/me"

        /**
         * The two trailing segments are fixed values here. Other list paths take page and page
         * size in that position. getChairUser requests this same path.
         */
        const val LIST_CHAIR_USER = "user/chairuser/0/1000"

        // kpi view
        const val LIST_YEAR_VAI_TRO = "kpibidderrole/getyears"
        /**
         * Unlike the other KPI paths, which take query slots, the time report takes its filters in
         * a POST body, and getListDuAnTheoTime builds that body.
         */
        const val LIST_DU_AN_THEO_TIME = "report/reportbytime"
        /**
         * The slot order is chair employee id, then start date, then end date. getListSummaryMenu1
         * fills them in that order.
         */
        const val LIST_SUMMARY_MENU_1 = "bidopportunity/summary?chairEmployeeId=%d&startDate=%d&endDate=%d"
        /**
         * The only slot is the year. getListKPIVaiTro appends a role parameter when a role filter
         * is set.
         */
        const val LIST_KPI_VAI_TRO = "kpibidderrole/gets?year=%d"
        const val LIST_KPI_CHI_TIEU_TRUNG_THAU = "kpiwinningofbid/getbyyear?startDate=%d&endDate=%d"
        const val LIST_KPI_KHU_VUC = "kpilocation/gets?startDate=%d&endDate=%d"
        /**
         * Unlike the date-range paths around it, this one takes a start year and an end year as
         * plain integers.
         */
        const val LIST_KPI_SO_SANH = "kpiquaterofyear/gets?startYear=%d&endYear=%d"
        const val LIST_KPI_HOAT_DONG_DU_THAU = "report/reportactivity?startDate=%d&endDate=%d"
        /**
         * The chair, location, category and type KPI paths take only the two date slots. Their
         * methods append an id filter after formatting only when that id is non-zero.
         */
        const val LIST_KPI_CHU_TRI = "kpi/chairemployee/filter?startDate=%d&endDate=%d"
        const val LIST_KPI_HANG_MUC = "kpiconstructioncategory/gets?startDate=%d&endDate=%d"
        const val LIST_KPI_LOAI_CT = "kpiconstructiontype/gets?startDate=%d&endDate=%d"
        const val LIST_KPI_TIEM_NANG = "report/reportpotentialbid?startDate=%d&endDate=%d"
        const val LIST_KPI_DIEN_TICH_SAN = "report/buildingfloorareas?startDate=%d&endDate=%d"


        /**
         * LIST_MENU_ITEM_1 to LIST_MENU_ITEM_12 correspond to getMenuItem1 to getMenuItem12. Each
         * takes a start date and an end date. Items 4 and 5 also take a leading id, and item 10
         * takes a leading page and page size.
         */
        const val LIST_MENU_ITEM_1 = "kpi/chairemployee/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_2 = "kpiwinningofbid/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_3 = "kpilocation/get?startDate=%d&endDate=%d"
        /**
         * The category id fills the path segment before the dates. For example, id 3 gives
         * "kpiconstructioncategory/3/get?startDate=..&endDate=..".
         */
        const val LIST_MENU_ITEM_4 = "kpiconstructioncategory/%d/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_5 = "kpiconstructiontype/%d/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_6 = "kpibidderrole/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_7 = "kpiquaterofyear/get?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_8 = "report/buildingfloorarea?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_9 = "report/winningofbid?startDate=%d&endDate=%d"
        /**
         * Page and page size come before the two dates, which makes this the only paged menu item.
         */
        const val LIST_MENU_ITEM_10 = "report/potentialbidopportunity/%d/%d?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_11 = "report/valueprojectofbidsubmissioncount?startDate=%d&endDate=%d"
        const val LIST_MENU_ITEM_12 = "report/winningofbidyearly?startDate=%d&endDate=%d"


        /**
         * Slots, in order: page, page size, start date, end date.
         */
        const val LIST_STATISTICAL_PACKAGE_MENU_2 = "kpiwinningofbid/bidopportunitys/%d/%d?startDate=%d&endDate=%d"
        /**
         * Slots, in order: submission count, page, page size, start date, end date.
         */
        const val LIST_STATISTICAL_PACKAGE_MENU_11 = "report/valueprojectofbidsubmissioncount/%d/bidopportunitys/%d/%d?startDate=%d&endDate=%d"
        /**
         * The two dates go into the winning-date parameters. getListStatisticalPackageMenuRemain
         * appends further filters after them before formatting.
         */
        const val LIST_STATISTICAL_PACKAGE_MENU_REMAIN = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d"

        // event - HBCPackageList
        const val LIST_PACKAGE = "bidopportunity/filter/%d/%d?searchTerm=%s&opportunityClassify=%s&evaluation=%s"
        /**
         * The three bid-opportunity permission paths each take only the bid opportunity id and
         * differ in the permission group they return.
         */
        const val LIST_PERMISSION_USER_GROUP_BID_OPPORTUNITY = "bidopportunity/%d/bidpermissiongroupttgt" // bidOpportunityId
        const val LIST_PERMISSION_BID_OPPORTUNITY = "bidopportunity/%d/biduserpermissions" // bidOpportunityId

        /**
         * The %s slot takes the id as text, so getPackageDetail accepts a String id.
         */
        const val PACKAGE_DETAIL = "bidopportunity/%s"

        /**
         * The bid opportunity id is the leading path segment, with no bidopportunity prefix before
         * it.
         */
        const val LIST_BID_MAJOR_TYPE = "%d/biddocumentmajortypes"

        /**
         * Slots, in order: bid opportunity id, document major type id, page, page size,
         * URL-encoded search term, status.
         */
        const val LIST_DOCUMENT = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s"

        const val LIST_MASTER_DATA_API = "dictionarydata/all"

        /* Quản lý gói thầu */
        const val LIST_REASON_LOST = "bidopportunitylosereason/getall/0/10000"
        /**
         * The lose, win and cancel reason lists share one response shape. getListReason picks one
         * of them from the result type.
         */
        const val LIST_REASON_WIN = "bidopportunitywinreason/getall/0/10000"
        const val LIST_REASON_CANCEL = "bidopportunitycancelreason/getall/0/10000"
        const val LIST_CONSTRUCTION_CATEGORY_ID = "bidconstructioncategory/constructionCategories"
        /**
         * The construction type and category lists are returned as key-value pairs and parsed into
         * KeyValueOutput.
         */
        const val LIST_CONSTRUCTION_TYPE = "bidconstructiontype/constructiontypes"

        const val LIST_VAI_TRO = "data/hbcroles"

        /**
         * These three hsdt decision paths each take the bid opportunity id as their only slot.
         * Sending approval, approving and rejecting differ only in the last segment.
         */
        const val SEND_APPROVE_API = "bidopportunity/hsdt/%d/guiduyetdenghiduthau"
        const val SEND_APPROVE_DE_NGHI_DT_API = "bidopportunity/hsdt/%d/duyetdenghiduthau"
        const val SEND_APPROVE_KHONG_DE_NGHI_DT_API = "bidopportunity/hsdt/%d/khongduyetdenghiduthau"
        const val LIST_LOAI_TIEM_NANG = "data/evaluation"

        /**
         * The create-or-update and image-upload survey paths have no id in the path. The get and
         * delete paths take the bid opportunity id through %s.
         */
        const val SUBMIT_FOMRLIVE_SURVEY_REPORT = "bidopportunity/tendersitesurveyingreport/createorupdate"
        const val SUBMIT_IMAGE_FOMRLIVE_SURVEY_REPORT = "bidopportunity/tendersitesurveyingreport/uploadimage"
        const val GET_SURVEY_CONSTRUCTION_REPORT = "bidopportunity/%s/tendersitesurveyingreport"
        const val DELETE_FOMRLIVE_SURVEY_REPORT = "bidopportunity/%s/tendersitesurveyingreport/delete"


        const val LIST_LOAI_AREA_SAN = "data/floorareatypes"
        const val SEARCH_USERS = "user/search?searchTerm=%s"
        const val GET_LIVE_FORM_API = "%d/bidopportunity/proposedtenderparticipatinngreport"
        const val SUBMIT_HSMT_API = "bidopportunity/hsmt/%d/daduhsmt"
        /**
         * The department, level and system filters are fixed in these two queries, and only the
         * location id is filled in. In the receiver query the level is left empty.
         */
        const val LIST_EMPLOYEE_PCTD = "user/getusersofdepartment?departmentNo=PDUTHAU&levelNo=TRUONGPHONG&locationId=%s&system=HBC"
        const val LIST_EMPLOYEE_RECEIVER = "user/getusersofdepartment?departmentNo=BTGD&locationId=%s&levelNo=&system=HBC"

        const val LIST_QUY_NAM = "data/quartersofyear"
        const val LIST_ALL_NAM = "kpiquaterofyear/getyears"
        /**
         * No slots, so getMaxMoney's String.format call returns this path unchanged.
         */
        const val GET_MAX_MONEY = "bidopportunity/maxopporunityamount"
        const val SEARCH_DEPARTMENT = "data/branches/1/departments?searchTerm=%s"
        /**
         * Win and loss results both take the bid id and then the result date under the
         * receiveWinResultDate parameter.
         */
        const val SUBMIT_WIN_BIDDING = "bidopportunity/kqdt/%d/trungthau?receiveWinResultDate=%d"
        const val SUBMIT_LOST_BIDDING = "bidopportunity/kqdt/%d/tratthau?receiveWinResultDate=%d"
        const val GET_DATA_CREATE_PROFILE_PACKAGE_API = "bidopportunity/%d/tenderconditionalsummary"

        /**
         * Submitting, closing and temporarily cancelling a bid file each take only the bid
         * opportunity id.
         */
        const val SUBMIT_BIDS = "bidopportunity/hsdt/%d/nophsdt"

        const val GET_PERMISSION_HSDT_TASK = "bidopportunity/%d/bidpermissiongrouphsdt"

        /* Phe duyet gia */
        const val GET_PRICE_APPROVAL = "bidopportunity/%d/tenderpriceapproval"

        /* Huy bo goi thau */
        const val CANCEL_REASON_BID = "bidopportunity/kqdt/%s/huythau?receiveCancelResultDate=%d"
        /**
         * Temporary cancel takes only the bid id. cancelPackageBid switches to this path when it
         * has neither reason ids nor a result date.
         */
        const val CANCEL_TMP_REASON_BID = "bidopportunity/hsdt/%s/huytamthoi"

        /* Chot ho so*/
        const val CLOSE_BIDS = "bidopportunity/hsdt/%d/chothoso"

        /**
         * Slots, in order: bid id, page, page size, status text.
         */
        const val GET_INTERVIEW = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s"

        /* Phe duyet */
        const val SEND_PRICE_APPROVAL_TO_TENDER_DEPARTMENT = "%d/tenderpriceapproval/%d/guiduyettrinhduyetgiadentpdt"
        /**
         * The create path has no id, so the bid id travels only in the serialised CreateComment
         * body.
         */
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
        /**
         * The bid opportunity id is the leading segment. approveByTPDT posts an agreement decision
         * and a reason to this path.
         */
        const val SEND_APPROVE_BY_TPDT = "%d/approvalbytpdt" // bidOpportunityId

        /**
         * getListLocationById appends a bidLocationId parameter to this query when the parent
         * location id is non-zero.
         */
        const val GET_LIST_LOCATION_CITY = "data/crm/locations/0/1000?locationType=StateProvince"

        /**
         * Slots, in order: department number, level number, location id. Unlike the two fixed
         * department queries above, all three are free.
         */
        const val GET_EMPLOYEE_BY_DEPARTMENT = "user/getusersofdepartment?departmentNo=%s&levelNo=%s&locationId=%s&system=HBC"

        /* Phân công tiến độ*/
        const val LIST_CONTRACT_SIGNED_BIDDING = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s"
        /**
         * The planning assignment paths are keyed by the bid id. The item check path also takes
         * the assignment item id second.
         */
        const val GET_PLAIN_ASSIGNMENT_API = "bidopportunity/%d/tenderpreparationplanningassignment" // bid id

        const val SIGNED_BY_CREATE = "%d/tenderpreparationplanningassignment/signedbycreator" // bid id
        const val UPDATE_STATUS_FINISH = "bidopportunity/%d/tenderpreparationplanningassignment/item/%d/checkfinish" // bid id, opportunityPlanningAssignmentItemId
        const val APPROVE_PHAN_CONG_TIEN_DO = "bidopportunity/%d/tenderpreparationplanningassignment/approved" // bid id

        const val SEND_PHAN_CONG_TIEN_DO = "bidopportunity/hsdt/%d/guiphancongtiendo"
        const val CONFIRM_PHAN_CONG_TIEN_DO = "bidopportunity/hsdt/%d/xacnhanphancongtiendo"

        /**
         * The two trailing segments are fixed values, as in the chair user path.
         */
        const val GET_BID_CONSTRUCTIONS_TYPE = "bidconstructiontype/filter/0/1000"

        /**
         * The body carries interview invitation ids only when confirmSendNotificationDeploy is
         * called for interviews.
         */
        const val CONFIRM_SEND_NOTIFICATION_DEPLOY = "bidopportunity/%d/emails/skip"

        const val GET_LIST_PERMISSIONS_TPDT = "bidusertpdtpermissions"
        const val GET_LIST_PERMISSIONS_BTGD = "biduserbtgdpermissions"
        const val LIST_BIDUSERGROUPMEMBERS = "bidopportunity/%d/bidusergroupmembers"

        /**
         * Uses the same receiveWinResultDate parameter as the win and loss paths, whereas
         * CANCEL_REASON_BID names its date receiveCancelResultDate.
         */
        const val SUBMIT_CANCEL_BIDDING = "bidopportunity/kqdt/%d/huythau?receiveWinResultDate=%d"

        const val GET_TOTAL_UNREAD_NOTIFICATION = "bidusernotification/count"

        const val GET_LIST_LOCATION = "bidlocation/locations"

        /**
         * Takes page and page size. getListNotification fills them from a FilterItem.
         */
        const val GET_LIST_NOTIFICATION ="bidusernotification/%d/%d"
        const val GET_CANCEL_REASON_BID_LIST = "bidopportunitycancelreason/getall/%d/%d"

        /**
         * Registering posts a device id and token in the body. Removal puts the device id in the
         * %s slot.
         */
        const val UPDATE_GCM_TOKEN_API = "pushnotification"
        const val REMOVE_GCM_TOKEN_API = "pushnotification/%s/delete"

        /**
         * Takes the notification id. updateStatusRead requests it with a GET.
         */
        const val GET_UPDATE_STATUS_NOTIFICATION= "bidusernotification/%d/readnotification"


    }

    /**
     * The single HTTP helper for every call, built from the constructor's Context. setCredentials
     * changes it in place, which is why that method can return this for chaining.
     */
    private val mHttpApi: HttpApiWithSessionAuth
    /**
     * Shared parser for responses. loginByEmail, submitFormLive and uploadImages also create fresh
     * default Gson instances, which have the same default settings.
     */
    private val mGson: Gson
    /**
     * The base URL prefixed to every relative path by getFullUrl. It is set in init, and nothing
     * in this class assigns it again, so changing the stored endpoint affects only instances
     * created afterwards.
     */
    private var mDomain: String

    init {
        mHttpApi = HttpApiWithSessionAuth(mContext)
        mGson = Gson()
        // The preference is read once per instance. A value saved later is not seen by existing
        // instances.
        val endPoint = SharedPreferenceHelper.getInstance().get(Constants.PREF_END_POINT)
        // A null or empty stored value falls back to TASK_WS. For example, with nothing stored
        // under PREF_END_POINT, every path is appended to the default domain.
        mDomain = if (endPoint.isNullOrEmpty()) TASK_WS else endPoint
    }

    /**
     * A null token and an empty token both clear the credentials rather than setting an empty
     * token. Returning this allows a chain such as HBCApi(ctx).setCredentials(token).getProfile().
     */
    fun setCredentials(token: String?): HBCApi {
        if (token == null || token.isEmpty()) {
            mHttpApi.clearCredentials()
        } else {
            mHttpApi.setCredentials(token)
        }
        return this
    }

    /**
     * Concatenates the domain and the sub-path with no checks. For example, a domain ending in "/"
     * plus "user/me" gives domain + "user/me". It is public, so other code can build the same
     * absolute URLs.
     */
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
        // Serialises the whole LoginInput with Gson's default field names as the POST body, then
        // parses the response into LoginOutput.
        val body = Gson().toJson(input)
        val jsonBody = mHttpApi.doHttpPost(getFullUrl(LOGIN_API), body)
        return mGson.fromJson(jsonBody.toString(), LoginOutput::class.java)
    }

    // Get profile
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getProfile(): GetProfileOutput {
        // The path names no user id, so which profile comes back depends on the session the helper
        // carries.
        val jsonBody = mHttpApi.doHttpGet(getFullUrl(PROFILE_API))
        return mGson.fromJson(jsonBody.toString(), GetProfileOutput::class.java)
    }

    /*
    ===============================================================================================
    EVENT SECTION
    -----------------------------------------------------------------------------------------------
     */
    private fun handleUrl(key: String?): String {
        // Turns one stage key into one query fragment that starts with "&", so the fragments can
        // be concatenated after the fixed parameters of the template.
        var url = ""
        // Matching ignores case, and the key is copied as given: "hsdt" gives "&stage=hsdt",
        // "KQDT" gives "&KQDT=KQDT", "HuyTamThoi" gives "&temporaryCancel=true", and any other key
        // X gives "&stageStatus=X". A null key matches none of the first three and yields
        // "&stageStatus=null".
        url = if (key.equals("HSDT", ignoreCase = true)) "&stage=$key" else if (key.equals("KQDT", ignoreCase = true)) "&KQDT=$key" else if (key.equals("HuyTamThoi", ignoreCase = true)) "&temporaryCancel=true" else "&stageStatus=$key"
        return url
    }

    @Suppress("DEPRECATION")
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPackage(input: PackageInput): PackageListOutput {
        // The filter query grows from the LIST_PACKAGE template and is formatted once, at the end.
        // Everything appended becomes literal text inside the format string, so appended values
        // must not contain "%", or String.format would read it as a slot.
        var queryString: String
        // The cost range is sent only when at least one bound is non-zero. Both bounds are then
        // sent as Double text. For example, min 0.0 and max 5e9 append
        // "&minCost=0.0&maxCost=5.0E9".
        queryString = if (input.minCost == 0.0 && input.maxCost == 0.0) LIST_PACKAGE else LIST_PACKAGE + "&minCost="+input.minCost+"&maxCost="+input.maxCost
        // A chair id of 0 means no chair filter, so an id of 0 can never be requested explicitly.
        if (input.chairEmployeeId != 0) queryString += "&chairEmployeeId=" + input.chairEmployeeId

        // Stage fragments are appended in list order. isSendKickOff is sent only when at least one
        // stage is selected, because it sits inside this branch.
        if (input.listStage.size > 0) {
            val str = StringBuilder()
            for (value in input.listStage) {
                str.append(handleUrl(value.key))
            }
            queryString += str
            if (input.isSendKickOff) queryString += "&isSendKickOff=true"
        }
        // The input's locationId goes out as the bidLocationId parameter and its bidLocationId as
        // locationId. getMenuItem3 and getListStatisticalPackageMenuRemain map the two the same
        // way.
        if (input.locationId != 0) queryString += "&bidLocationId=" + input.locationId
        if (input.bidLocationId != 0) queryString += "&locationId=" + input.bidLocationId
        // A tracking date of 0 means unset. Non-zero dates pass through StringUtils.add7Hour
        // before being appended.
        if (input.fromStartTrackingDate != 0L) queryString += "&fromStartTrackingDate=" + StringUtils.add7Hour(input.fromStartTrackingDate)
        if (input.toStartTrackingDate != 0L) queryString += "&toStartTrackingDate=" + StringUtils.add7Hour(input.toStartTrackingDate)
        // Fills the five LIST_PACKAGE slots in order: page, page size, UTF-8 URL-encoded search
        // term, classification, evaluation. Classification and evaluation are inserted without
        // encoding.
        queryString = String.format(queryString, input.page, input.pageSize, URLEncoder.encode(input.searchTerm, "utf-8"), input.opportunityClassify, input.evaluation)

        val strUrl = getFullUrl(queryString)
        val jsonBody = mHttpApi.doHttpGet(strUrl)
        return mGson.fromJson(jsonBody.toString(), PackageListOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getDataMaster(): String {
        // Returns the raw response text instead of a parsed model, so the caller chooses how to
        // read the dictionary data. The path matches LIST_MASTER_DATA_API.
        return mHttpApi.doHttpGet(getFullUrl("dictionarydata/all")).toString()
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getChairUser(): GetEmployeesOutput {
        // Fetches the chair user list with the fixed trailing segments of LIST_CHAIR_USER and
        // parses it into GetEmployeesOutput.
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("user/chairuser/0/1000")).toString(), GetEmployeesOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getBilMajorTypes(id: Int): GetMajorTypesOutput {
        // The id is formatted into the leading segment. For example, id 12 requests
        // "12/biddocumentmajortypes".
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("%d/biddocumentmajortypes".format(id))).toString(), GetMajorTypesOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getBilDocument(input: PackageInput): GetBidDocumentListOutput {
        var subUrl = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s"
        // This reassigns subUrl wholesale, so it must stay before the date appends below, or the
        // appended filters would be lost.
        if (input.uploadedEmployeeId == null || input.uploadedEmployeeId != 0) {
            subUrl = "bidopportunity/%d/biddocumenttypes/%d/biddocuments/filter/%d/%d?searchTerm=%s&status=%s&uploadedEmployeeId=" + input.uploadedEmployeeId
        }

        // Created and received dates of 0 are left out. Non-zero dates pass through
        // StringUtils.add7Hour and are appended as literal text.
        if (input.createdDate != 0L) {
            subUrl += "&createdDate=" + StringUtils.add7Hour(input.createdDate)
        }

        if (input.receivedDate != 0L) {
            subUrl += "&receivedDate=" + StringUtils.add7Hour(input.receivedDate)
        }
        // Formats once, after all appends, with: bid id, major type id, page, page size, encoded
        // search term, status. Status is inserted without encoding.
        subUrl = subUrl.format(input.bidOpportunityId, input.bidDocumentMajorTypeId, input.page, input.pageSize, URLEncoder.encode(input.searchTerm, "utf-8"), input.status)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetBidDocumentListOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getConstructionType(): KeyValueOutput {
        // The construction type list comes back as key-value pairs. The category and location
        // calls below return the same KeyValueOutput shape.
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidconstructiontype/constructiontypes")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getConstructionCategoriesId(): KeyValueOutput {
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidconstructioncategory/constructionCategories")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLocation(): KeyValueOutput {
        // The location list from the bidlocation path, which is separate from the CRM province
        // list fetched by getListLocationById.
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl("bidlocation/locations")).toString(), KeyValueOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem1(start: Long, end: Long): GetMenuItemOutput {
        // Both bounds pass through StringUtils.add7Hour before formatting. getMenuItem2 and
        // getMenuItem6 to getMenuItem9 follow the same pattern with their own paths.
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
        // Optional filters are appended to the unformatted template. They are plain integers, so
        // they add no "%" that format could misread.
        var subUrl = "kpilocation/get?startDate=%d&endDate=%d"
        // A location id of 0 means no filter. As in getListPackage, locationId is sent as
        // bidLocationId and bidLocationId as locationId.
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
        // The category id fills the first slot and the adjusted dates fill the next two.
        val subUrl = "kpiconstructioncategory/%d/get?startDate=%d&endDate=%d".format(id, StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetMenuItemOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getMenuItem5(id: Int, start: Long, end: Long): GetMenuItemOutput {
        // Same shape as getMenuItem4, but keyed by construction type id.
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
        // A floor area report for the range, parsed into the same GetMenuItemOutput model as the
        // KPI menu items.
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
        // Unlike items 1 to 9, this one is paged, and its result is parsed into
        // ReportPotentialbidListOutput.
        val subUrl = "report/potentialbidopportunity/%d/%d?startDate=%d&endDate=%d".format(page, pageSize, StringUtils.add7Hour(start), StringUtils.add7Hour(end))
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), ReportPotentialbidListOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListEmployeeReceiver(locationId: String?): GetListEmployeeOutput {
        // A null locationId is formatted by %s as the text "null" inside the query.
        val subUrl = "user/getusersofdepartment?departmentNo=BTGD&locationId=%s&levelNo=&system=HBC".format(locationId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetListEmployeeOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListEmployeePCTD(locationId: String?): GetListEmployeeOutput {
        // Same null handling as getListEmployeeReceiver. Only the fixed department and level
        // filters differ.
        val subUrl = "user/getusersofdepartment?departmentNo=PDUTHAU&levelNo=TRUONGPHONG&locationId=%s&system=HBC".format(locationId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), GetListEmployeeOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getLiveFormBid(bidOpportunityId: Int?): LiveFormOutput {
        // bidOpportunityId is nullable. A null id formats through %d as "null", which then becomes
        // the leading path segment.
        val subUrl = "%d/bidopportunity/proposedtenderparticipatinngreport".format(bidOpportunityId)
        return mGson.fromJson(mHttpApi.doHttpGet(getFullUrl(subUrl)).toString(), LiveFormOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitHsmt(bidOpportunityId: Int): BaseOutput {
        // The bid id is sent twice: in the body as bidOpportunityId and in the path.
        val body = JSONObject()
        body.put("bidOpportunityId", bidOpportunityId)

        val submitUrl = String.format("bidopportunity/hsmt/%d/daduhsmt", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(submitUrl), body)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendApproveHSDT(bidOpportunityId: Int?, date: Long?, employeeIds: ArrayList<Int>?): BaseOutput {
        // Builds {employeeIds: {ids: [...]}, expectedAcceptanceDate: add7Hour(date)}, with the ids
        // wrapped in an object rather than sent as a bare array.
        val body = JSONArray()

        // employeeIds is force-unwrapped here and date below, so a null in either throws before
        // any request is made.
        for (integer in employeeIds!!) {
            body.put(integer)
        }
        var object1 = JSONObject()
        object1.put("ids", body)

        var body1 = JSONObject()
        body1.put("employeeIds", object1)
        body1.put("expectedAcceptanceDate", StringUtils.add7Hour(date!!))

        val sendApprovePTDT = String.format("bidopportunity/hsdt/%d/guiduyetdenghiduthau", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(sendApprovePTDT), body1)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendApprovePCTD(bidOpportunityId: Int?, employeeIds: ArrayList<Int>?): BaseOutput {
        // Posts only {ids: [...]}, whereas sendApproveHSDT nests that object under employeeIds. A
        // null employeeIds throws at the loop.
        val body = JSONArray()

        for (integer in employeeIds!!) {
            body.put(integer)
        }
        var object1 = JSONObject()
        object1.put("ids", body)


        val sendApprovePTDT = String.format("%d/guiduyetphancongtiendodentpdt", bidOpportunityId)

        val results = mHttpApi.doHttpPost(getFullUrl(sendApprovePTDT), object1)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getBidInterviewInvitation(input: PackageInput): GetBidInterviewInvitationOutput {
        var url = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s"

        // An interviewTimes of 0 means no filter. Because this reassigns url, it must stay before
        // the date append below.
        if (input.interviewTimes != 0) {
            url = "bidopportunity/%d/bidinterviewinvitations/filter/%d/%d?status=%s&interviewTimes=${input.interviewTimes}"
        }
        // approvedDate is sent under the receivedDate parameter name after passing through
        // StringUtils.add7Hour.
        if (input.approvedDate != 0L) {
            url += "&receivedDate=${StringUtils.add7Hour(input.approvedDate)}"
        }

        // Slots: bid id, page, page size, status. Status is inserted without encoding.
        val getBidLiveSubUrl = String.format(url, input.bidOpportunityId, input.page, input.pageSize, input.status)

        val results = mHttpApi.doHttpGet(getFullUrl(getBidLiveSubUrl))
        return mGson.fromJson(results.toString(), GetBidInterviewInvitationOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getPlanAssignmentById(bidOpportunityId: Int): GetPlanAssignmentOutput {
        // Reads the planning assignment for one bid. updateStatusFinish, approvePCTD, sendPCTD and
        // confirmPCTD then act on the same assignment.
        val getPlanAssignmentById = String.format("bidopportunity/%d/tenderpreparationplanningassignment", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getPlanAssignmentById))
        return mGson.fromJson(results.toString(), GetPlanAssignmentOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getPermissionBidOpportunity(bidOpportunityId: Int?): GetPermissionBidOpportunityOutput {
        // Reads the current user's permissions on one bid opportunity and parses them into the
        // shared permission output model.
        val getPermissionBidOpportunity = String.format("bidopportunity/%d/biduserpermissions", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getPermissionBidOpportunity))
        return mGson.fromJson(results.toString(), GetPermissionBidOpportunityOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateStatusFinish(bidOpportunityId: Int?, itemId: Int?): BaseOutput {
        // Both ids go into the path in order, bid first and item second. The POST body is an empty
        // string.
        val updateStatusFinish = String.format("bidopportunity/%d/tenderpreparationplanningassignment/item/%d/checkfinish", bidOpportunityId, itemId)
        val results = mHttpApi.doHttpPost(getFullUrl(updateStatusFinish), "")
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendAcceptHSDT(bidOpportunityId: Int?, reason: String?): BaseOutput {
        // Posts to the same path as sendApproveHSDT, but with a body of only {reason}.
        // JSONObject.put with a null value removes the key, so a null reason gives an empty
        // object.
        val  editInputs = JSONObject()
        editInputs.put("reason", reason)
        val updateStatusFinish = String.format("bidopportunity/hsdt/%d/guiduyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(updateStatusFinish), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approveByTPDT(bidOpportunityId: Int?, isAgreed: Boolean?, reason: String?): BaseOutput {
        val editInputs = JSONObject()
        // isAgreed carries the decision, and isSigned is always true. JSONObject.put drops null
        // values, so a null isAgreed or reason is simply absent from the body.
        editInputs.put("isAgreed", isAgreed)
        editInputs.put("reason", reason)
        editInputs.put("isSigned", true)

        val approvalbytpdt = String.format("%d/approvalbytpdt", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(approvalbytpdt), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)

    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun DuyetDeNghiDuThau(bidOpportunityId: Int?,reason: String?): BaseOutput {
        // Posts {reason} to the approving hsdt path. Any null handling follows JSONObject.put, as
        // in sendAcceptHSDT.
        val  editInputs = JSONObject()
        editInputs.put("reason", reason)
        val duyetDeNghiDuThau = String.format("bidopportunity/hsdt/%d/duyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(duyetDeNghiDuThau), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun KhongDuyetDeNghiDuThau(bidOpportunityId: Int?, reason: String?): BaseOutput {
        // Same {reason} body as DuyetDeNghiDuThau, posted to the rejecting path.
        val  editInputs = JSONObject()
        editInputs.put("reason", reason)
        val duyetDeNghiDuThau = String.format("bidopportunity/hsdt/%d/khongduyetdenghiduthau", bidOpportunityId)
        val results = mHttpApi.doHttpPost(getFullUrl(duyetDeNghiDuThau), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun  getDataCreateProfilePackage(bidOpportunityId: Int?): LiveFormOutput {
        // Parsed into LiveFormOutput, the same model as getLiveFormBid, although the path differs.
        val getDataCreateProfilePackage = String.format("bidopportunity/%d/tenderconditionalsummary", bidOpportunityId)
        val results = mHttpApi.doHttpGet(getFullUrl(getDataCreateProfilePackage))
        return mGson.fromJson(results.toString(), LiveFormOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun  getListReason(typeReason: Constants.TypeResultBid): ReasonsOutput {
        // WIN, LOST and CANCEL each pick a fixed reason list. A value matching none of them leaves
        // the path empty, and the GET then goes to the domain alone.
        var getListReason = ""
        if (typeReason == Constants.TypeResultBid.WIN){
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

        // For every result type the body is {ids: [reasonIds]}. reasonId and date are
        // force-unwrapped, so a null in either throws before any request is made.
        var editInputs = JSONObject()
        var body = JSONArray()
        for (integer in reasonId!!) {
            body.put(integer)
        }
        editInputs.put("ids", body)

        var submitStatusBidding  = ""
        // Each result type picks its template. All three take the bid id and then the adjusted
        // date under receiveWinResultDate.
        if (typeReason == Constants.TypeResultBid.WIN){
            submitStatusBidding = "bidopportunity/kqdt/%d/trungthau?receiveWinResultDate=%d"
        }else if (typeReason == Constants.TypeResultBid.LOST){
            submitStatusBidding = "bidopportunity/kqdt/%d/tratthau?receiveWinResultDate=%d"
        }else if (typeReason == Constants.TypeResultBid.CANCEL){
            submitStatusBidding = "bidopportunity/kqdt/%d/huythau?receiveWinResultDate=%d"
        }

        // Fills in the bid id and then add7Hour(date). For example, bid 42 with WIN gives
        // "bidopportunity/kqdt/42/trungthau?receiveWinResultDate=" followed by the adjusted date.
        submitStatusBidding = String.format(submitStatusBidding, bidOpportunityId, StringUtils.add7Hour(date!!))
        val results = mHttpApi.doHttpPost(getFullUrl(submitStatusBidding), editInputs)
        return mGson.fromJson(results.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListSignedContract(input: PackageInput): GetBidDocumentListOutput {
        var url = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s"

        // This replaces url, so it must stay before the appends below. The contract date is
        // already adjusted and embedded as literal text.
        if (input.contractDate != 0L) {
            url = "/bidopportunity/%d/bidcontractdocument/filter/0/1000?searchTerm=%s&contractDate=${StringUtils.add7Hour(input.contractDate)}"
        }
        // Each remaining filter is skipped when it is 0: the uploader id, the upload date
        // (adjusted with add7Hour), and the interview time.
        if (input.uploadedByEmployeeId != 0) {
            url += "&uploadedByEmployeeId=${input.uploadedByEmployeeId}"
        }
        if (input.uploadDate != 0L) {
            url += "&uploadedDate=${StringUtils.add7Hour(input.uploadDate)}"
        }
        if (input.interviewTimes != 0) {
            url += "&interviewTime=${input.interviewTimes}"
        }

        // Only two slots remain: the bid id and the UTF-8 encoded search term.
        val getListSignedContractById = String.format(url, input.bidOpportunityId, URLEncoder.encode(input.searchTerm, "utf-8"))

        val results = mHttpApi.doHttpGet(getFullUrl(getListSignedContractById))
        return mGson.fromJson(results.toString(), GetBidDocumentListOutput::class.java)
    }

    fun signedByCreator(bidOpportunityId: Int?): BaseOutput {
        // Uses GET for this step, while approvePCTD, sendPCTD and confirmPCTD each POST an empty
        // string body to their paths.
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

    fun approvePCTD(bidOpportunityId: Int?): BaseOutput {
        // Posts an empty string body. The bid id in the path is all that identifies the assignment
        // being approved.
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
        // Same empty-body POST shape as approvePCTD, sent to the hsdt send path.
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
        // Same empty-body POST shape, sent to the hsdt confirmation path.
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
        // Reads the hsdt permission group for the bid and parses it into the shared permission
        // model.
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
        // The path has no slots, so String.format returns it unchanged.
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
        // Fetches the endpoint information into GetEndPointOutput, using the same segment as
        // END_POINT.
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl(
                    "endpoint"
                )
            ).toString(),
            GetEndPointOutput::class.java
        )
    }

    fun getPackageDetail(packageId: String): PackageDetailOutput {
        // Formats after getFullUrl, so the whole absolute URL acts as the format string, and
        // packageId fills its trailing %s.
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

    fun getBidCancelReason(): CancelReasonOutput {
        // Fills the two slots with 0 and 1000 and parses the result into CancelReasonOutput.
        // getListReason parses the cancel list into ReasonsOutput instead.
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
        // Builds the final-cancel URL first and replaces it below only for a temporary cancel.
        // add7Hour is applied even when the date is 0.
        var url =
            getFullUrl(
                "bidopportunity/kqdt/%s/huythau?receiveCancelResultDate=%d"
            )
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

        // A null reason list leaves this array empty, so the body always has an ids key.
        val selectedIds = JSONArray()
        input.rejectReasonIds?.forEach {
            selectedIds.put(it)
        }
        val jsonObject = JSONObject()
        jsonObject.put("ids", selectedIds)

        return mGson.fromJson(
            mHttpApi.doHttpPost(
                url,
                jsonObject
            ).toString(),
            LoginOutput::class.java
        )
    }

    fun getPriceApproval(bidOpportunityId: Int): GetPriceApprovalOutput {
        // Reads the tender price approval for one bid. The approve and unapprove calls below need
        // its approval id.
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

    fun getPriceApprovalComments(
        bidOpportunityId: Int,
        pageNumber: Int,
        pageSize: Int
    ): GetPriceApprovalCommentsOutput {
        // The slots are filled with bid id, page number and page size, in that order.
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
        // The CreateComment serialised by Gson is the whole body, since the path carries no id.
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
        // Formats after getFullUrl, so pidId fills the %s inside the absolute URL.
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
     * The branch segment is fixed at 1, and the keyword is URL-encoded with UTF-8.
     */
    fun searchDepartments(keyword: String): GetDepartmentsOutput {
        // Encoding happens before formatting, so the URL carries form-encoded text. For example,
        // "a b" is sent as "a+b".
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl("data/branches/1/departments?searchTerm=%s"),
                    URLEncoder.encode(keyword, "utf-8")
                )
            ).toString(),
            GetDepartmentsOutput::class.java
        )
    }

    /**
     * Same encoding as searchDepartments. For example, "a&b" is sent as "a%26b", so the keyword
     * cannot start a new query parameter.
     */
    fun searchUsers(keyword: String): GetUsersOutput {
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                String.format(
                    getFullUrl("user/search?searchTerm=%s"),
                    URLEncoder.encode(keyword, "utf-8")
                )
            ).toString(),
            GetUsersOutput::class.java
        )
    }

    fun getBidConstructionType(): GetBidConstructionTypeOutput {
        // Fixed trailing segments, like the chair user list, with the result parsed into
        // GetBidConstructionTypeOutput.
        return mGson.fromJson(
            mHttpApi.doHttpGet(
                getFullUrl("bidconstructiontype/filter/0/1000")
            ).toString(),
            GetBidConstructionTypeOutput::class.java
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitFormLive(input: SurveyReportObj): GetSurveyConstructionReportOutput {

        // Every section's images are uploaded before the report is posted, and each imageUrls list
        // is replaced with the list uploadImages returns. A null section is skipped entirely. In a
        // non-null section, each listed sub-item and its imageUrls are force-unwrapped, so all of
        // them must be present.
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

        // Each group in usefulInFormations is checked separately. Groups without content are
        // skipped, and every content item's images go through their own uploadImages call.
        if (input.usefulInFormations != null) {
            for (publics in input.usefulInFormations!!){
                if (publics.content != null) {
                    for (public in publics.content!!) {
                        public.imageUrls = uploadImages(input.bidOpportunityId.toString(), public.imageUrls!!)
                    }
                }
            }
        }

        // The report is serialised only after all uploads, so the body contains the replaced
        // imageUrls. An exception from any upload propagates before this post.
        val repString = mHttpApi.doHttpPost(getFullUrl("bidopportunity/tendersitesurveyingreport/createorupdate"), Gson().toJson(input))
        return mGson.fromJson(repString.toString(), GetSurveyConstructionReportOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun uploadImages(bidOpportunityId: String, images: ArrayList<Image>): ArrayList<Image> {
        // An empty list returns the same list object without any request, so empty sections of a
        // report cost nothing.
        if (images.size == 0)
            return images

        // The result starts with images that already carry a guid. Images newly returned by the
        // server are added after them.
        val oldImages: ArrayList<Image> = arrayListOf()
        var result: ArrayList<Image>
        val params = HashMap<String, String>()
        params["BidOpportunityId"] = bidOpportunityId

        val filesUpload: ArrayList<File> = arrayListOf()

        // Any image with a local path is queued as a file. Any image with a non-empty guid is kept
        // as already stored.
        for (item: Image in images) {
            item.path?.let {
                filesUpload.add(File(item.path))
            }

            if (item.guid != null && item.guid!!.isNotEmpty())
                oldImages.add(item)
        }

        // One multipart request carries every queued file, plus BidOpportunityId as a form field.
        val obj = mHttpApi.doHttpMultipartImages(getFullUrl("bidopportunity/tendersitesurveyingreport/uploadimage"),
                params, filesUpload)
        val imgResult = mGson.fromJson(obj.toString(), ImagesOutput::class.java)

        // TypeToken keeps the generic ArrayList<Image> type, which a plain class literal would
        // lose to erasure.
        val returnType: Type = object : TypeToken<ArrayList<Image>>() {}.type

        // The result is re-serialised and parsed with returnType to get a typed list. If the
        // response reports failure or a null result, no new images are added, and only the
        // guid-bearing ones come back.
        if (imgResult.success && imgResult.result != null) {
            val resultStr: String? = mGson.toJson(imgResult.result)
            result = Gson().fromJson(resultStr, returnType)
        }
        else
            result = ArrayList()

        for (img in result) {
            oldImages.add(img)
        }

        return oldImages
    }


    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getEmployeeByDepartment(departmentNo : String,
                                levelNo: String, locationId: String?): GetUsersOutput {
        // Slots, in order: department number, level number, location id. A null location id
        // becomes the text "null".
        val apiGetEndPoint = String.format("user/getusersofdepartment?departmentNo=%s&levelNo=%s&locationId=%s&system=HBC",
                departmentNo, levelNo, locationId)
        val url = getFullUrl(apiGetEndPoint)
        val json = mHttpApi.doHttpGet(url as String)
        return mGson.fromJson(json.toString(), GetUsersOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun deleteSurveyConstructionFormLive(bidOpportunityId: Int): BaseOutput {
        // %s prints an Int in decimal. For example, 42 gives
        // "bidopportunity/42/tendersitesurveyingreport/delete". The body is an empty string.
        val obj = mHttpApi.doHttpPost(getFullUrl(String.format("bidopportunity/%s/tendersitesurveyingreport/delete", bidOpportunityId)), "")
        return mGson.fromJson(obj.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun sendPriceApprovalToTenderDepartment(bidOpportunityId: Int?,
                             tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        // The body is ObjectIdsArray wrapping the employee ids, serialised by Gson. The path
        // starts with the bid id and has no bidopportunity prefix.
        val apiEndpoint = String.format("%d/tenderpriceapproval/%d/guiduyettrinhduyetgiadentpdt", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun sendPriceApprovalToDirector(bidOpportunityId: Int?,
                                               tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        // Same ObjectIdsArray body as the tender department send. Only the path changes, to the
        // hsdt director step.
        val apiEndpoint = String.format("bidopportunity/hsdt/%d/tenderpriceapproval/%d/guiduyettrinhduyetgia", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun resendPriceApprovalToDirector(bidOpportunityId: Int?,
                              tenderPriceApprovalId: Int?, employeeIds: ArrayList<Int>): BaseOutput {
        // Differs from sendPriceApprovalToDirector only in the last path segment. The body shape
        // is the same.
        val apiEndpoint = String.format("bidopportunity/hsdt/%d/tenderpriceapproval/%d/guilaitrinhduyetgia", bidOpportunityId, tenderPriceApprovalId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, mGson.toJson(ObjectIdsArray(employeeIds)))
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun approvePriceApprovalByTenderLeader(bidOpportunityId: Int?,
                                       tenderPriceApprovalId: Int?): BaseOutput {
        // The leader, manager and director approve and unapprove calls all share this shape. The
        // bid id and price approval id go into the path, an empty string is posted, and BaseOutput
        // comes back.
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
        // The reverse of the leader approval: same ids and the same empty body, sent to the
        // unapproval path.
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
        // Posts an empty string body. The bid id in the hsdt path alone selects the file being
        // closed.
        val apiEndpoint = String
                .format("bidopportunity/hsdt/%d/chothoso", bidOpportunityId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun submitBids(bidOpportunityId: Int?): BaseOutput {
        // Same empty-body shape as closeBids, sent to the hsdt submission path.
        val apiEndpoint = String
                .format("bidopportunity/hsdt/%d/nophsdt", bidOpportunityId)
        val url = getFullUrl(apiEndpoint)
        val json = mHttpApi.doHttpPost(url as String, "")
        return mGson.fromJson(json.toString(), BaseOutput::class.java)
    }
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateGcmToken(context: Context): StringOutput? {
        // Returns null and sends nothing when no push token is stored. Otherwise it returns the
        // parsed registration response.
        var result: StringOutput? = null
        val token = SharedPreferenceHelper.getInstance().get(Constants.PREFS_GCM_TOKEN)
        if (token != null && token.isNotEmpty()) {
                val oldDeviceId = SharedPreferenceHelper.getInstance().
                        get(Constants.PREFS_DEVICE_ID)
                val newDeviceId = StringUtils.getDeviceId(context)

                // The delete runs only when both device ids exist and differ, ignoring case. With
                // no stored id, the method goes straight to registration.
                if (oldDeviceId != null && newDeviceId != null &&
                        !oldDeviceId.equals(newDeviceId, ignoreCase = true)
                ) {
                    mHttpApi.doHttpPost(getFullUrl("pushnotification/%s/delete")
                            .format(oldDeviceId), "")
                }

                // The new id is stored before the registration post, so it stays recorded even if
                // that post throws.
                SharedPreferenceHelper.getInstance()
                        .set(Constants.PREFS_DEVICE_ID, newDeviceId)

                val dataJson = JSONObject()
                dataJson.put("deviceId", newDeviceId)
                // os is sent as the boolean true, next to the device id and token.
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
        // A parent id of 0 requests the plain province list. A null id is not equal to 0, so it
        // takes the else branch and appends "&bidLocationId=null".
        val apiGetEndPoint = if (parentLocationId == 0)
            "data/crm/locations/0/1000?locationType=StateProvince"
        else
            "data/crm/locations/0/1000?locationType=StateProvince&bidLocationId=" + parentLocationId

        val obj = mHttpApi.doHttpGet(getFullUrl(apiGetEndPoint))
        return mGson.fromJson(obj.toString(), LocationOutput::class.java)
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun logout(): BaseOutput {
        // Removes the push registration for the stored device id before logging out. If that
        // delete throws, the logout post is never sent. The stored id itself is left in place.
        val id = SharedPreferenceHelper.getInstance().get(Constants.PREFS_DEVICE_ID)
        if (id != null) {
            mHttpApi.doHttpPost(
                getFullUrl("pushnotification/%s/delete").format(id),
                ""
            )
        }

        val body = JSONObject()
        // Posts the text of an empty JSONObject, which is "{}", as the logout body.
        val response = mHttpApi.doHttpPost(getFullUrl("logout").format(), body.toString())
        return mGson.fromJson<BaseOutput>(
            response.toString(),
            BaseOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPermissionBTGD() : GetPermissionBidOpportunityOutput {
        // Takes no id. Reads the btgd permission list and parses it into the shared permission
        // model.
        val response = mHttpApi.doHttpGet(getFullUrl("biduserbtgdpermissions"))
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListPermissionTPDT() : GetPermissionBidOpportunityOutput {
        // Same shape as getListPermissionBTGD, for the tpdt permission list.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusertpdtpermissions"))
        return mGson.fromJson<GetPermissionBidOpportunityOutput>(
            response.toString(),
            GetPermissionBidOpportunityOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListNotification(input : FilterItem) : GetNotificationListOutput {
        // Page and page size come from the FilterItem in that order.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/%d/%d".format(input.page, input.pageSize)))
        return mGson.fromJson<GetNotificationListOutput>(
            response.toString(),
            GetNotificationListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun updateStatusRead(bidUserNotificationId: Int?) : BaseOutput {
        // Marks one notification as read with a GET. A null id formats as "null" in the path.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/%d/readnotification".format(bidUserNotificationId)))
        return mGson.fromJson<BaseOutput>(
            response.toString(),
            BaseOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getTotalNotificationUnRead() : GetNumberNotificationOutput {
        // Reads the unread count into GetNumberNotificationOutput.
        val response = mHttpApi.doHttpGet(getFullUrl("bidusernotification/count"))
        return mGson.fromJson<GetNumberNotificationOutput>(
            response.toString(),
            GetNumberNotificationOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenuRemain(input: PackageInput) : PackageListOutput {
        var apiURL: String = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d"
        // The status variant replaces apiURL, so it must come first. Every filter below is
        // appended to it as literal text.
        if (input.winningBidOpportunityStatus != null && input.winningBidOpportunityStatus!!.length > 0) {
            apiURL = "bidopportunity/filternodecentralization/%d/%d?fromWinningDate=%d&toWinningDate=%d&winningBidOpportunityStatus=" + input.winningBidOpportunityStatus
        }


        if (input.constructionCategoryId != 0) {
            apiURL += "&constructionCategoryId=" + input.constructionCategoryId
        }

        if (input.constructionTypeId != 0) {
            apiURL += "&constructionTypeId=" + input.constructionTypeId
        }

        // Only a positive submission count is sent. A zero or negative count is treated as no
        // filter.
        if (input.bidSubmissionCount  > 0) {
            apiURL += "&bidSubmissionCount=" + input.bidSubmissionCount
        }

        if (input.hbcRole != null && input.hbcRole!!.length > 0) {
            apiURL += "&hbcRole=" + input.hbcRole
        }

        if (input.quarterOfYear != null && input.quarterOfYear!!.length > 0) {
            apiURL += "&quarterOfYear=" + input.quarterOfYear
        }

        // Same swapped location mapping as getListPackage: locationId goes out as bidLocationId
        // and bidLocationId as locationId.
        if (input.locationId != 0) {
            apiURL += "&bidLocationId=" + input.locationId
        }

        if (input.bidLocationId != 0) {
            apiURL += "&locationId=" + input.bidLocationId
        }

        if (input.chairEmployeeId != 0) {
            apiURL += "&chairEmployeeId=" + input.chairEmployeeId
        }

        // Formats at the end with page, page size and the two winning dates, each passed through
        // StringUtils.add7Hour.
        val response = mHttpApi.doHttpGet(getFullUrl(apiURL.format(input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenu11(input: PackageInput) : PackageListOutput {
        // Slots are filled as: submission count, page, page size, adjusted fromWinningDate,
        // adjusted toWinningDate.
        val response = mHttpApi.doHttpGet(getFullUrl("report/valueprojectofbidsubmissioncount/%d/bidopportunitys/%d/%d?startDate=%d&endDate=%d".format(input.submissionCount, input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }


    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListStatisticalPackageMenu2(input: PackageInput) : PackageListOutput {
        // Uses fromWinningDate and toWinningDate as the start and end of the range, after
        // StringUtils.add7Hour.
        val response = mHttpApi.doHttpGet(getFullUrl("kpiwinningofbid/bidopportunitys/%d/%d?startDate=%d&endDate=%d".format(input.page, input.pageSize, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<PackageListOutput>(
            response.toString(),
            PackageListOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListSummaryMenu1(input: PackageInput) : KeyValueObjOutput {
        // chairEmployeeId is always sent, even when it is 0, unlike the methods that drop zero
        // filters.
        val response = mHttpApi.doHttpGet(getFullUrl("bidopportunity/summary?chairEmployeeId=%d&startDate=%d&endDate=%d".format(input.chairEmployeeId, StringUtils.add7Hour(input.fromWinningDate), StringUtils.add7Hour(input.toWinningDate))))
        return mGson.fromJson<KeyValueObjOutput>(
            response.toString(),
            KeyValueObjOutput::class.java!!
        )
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun confirmSendNotificationDeploy(bidOpportunityId: Int, isInterView : Boolean, list : ArrayList<Int>) : BaseOutput {
        // The bid id fills the only slot. The body depends on whether the call is for interviews.
        val url = getFullUrl("bidopportunity/%d/emails/skip".format(bidOpportunityId))

        // The interview variant posts {interviewInvitationIds: [...]}. Otherwise the list is
        // ignored and an empty object is posted.
        if (isInterView) {
            val listInt = JSONArray()
            for (item in list) {
                listInt.put(item)
            }

            val body = JSONObject()
            body.put("interviewInvitationIds", listInt)

            val response = mHttpApi.doHttpPost(url, body)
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
        // Both dates pass through StringUtils.add7Hour. The result is parsed into
        // GetMenuReportListOutput, not GetMenuItemOutput.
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
        // Same shape and model as getMenuItem11, for the yearly winning report.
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
        // Reads the ttgt permission group for the bid into the shared permission model.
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
        // Reads the members of the bid's user groups into the same permission model as the calls
        // above.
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
        // Both bounds pass through StringUtils.add7Hour before formatting.
        val response = mHttpApi.doHttpGet(
            getFullUrl("kpiwinningofbid/getbyyear?startDate=%d&endDate=%d".format(StringUtils.add7Hour(start), StringUtils.add7Hour(end)))
        )
        return mGson.fromJson<GetListKPIChiTieuTrungThauOutput>(
            response.toString(),
            GetListKPIChiTieuTrungThauOutput::class.java!!
        )
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIChuTri(start: Long, end: Long, chairEmployeeId: Int) : GetListKPIChiTieuTrungThauOutput{
        // A chairEmployeeId of 0 means all chairs, so the parameter is left out.
        var subUrl = "kpi/chairemployee/filter?startDate=%d&endDate=%d";
        if(chairEmployeeId != 0){
            subUrl += "&chairEmployeeId=${chairEmployeeId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIKhuVuc(start: Long, end: Long, bidLocationId: Int) : GetListKPIChiTieuTrungThauOutput{
        // Here bidLocationId goes out under its own name, unlike getMenuItem3, where the names are
        // swapped.
        var subUrl = "kpilocation/gets?startDate=%d&endDate=%d";
        if(bidLocationId != 0){
            subUrl += "&bidLocationId=${bidLocationId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIHangMuc(start: Long, end: Long, constructionCategoryId: Int) : GetListKPIChiTieuTrungThauOutput{
        // A category id of 0 means all categories. The dates pass through StringUtils.add7Hour.
        var subUrl = "kpiconstructioncategory/gets?startDate=%d&endDate=%d";
        if(constructionCategoryId != 0){
            subUrl += "&constructionCategoryId=${constructionCategoryId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPILoaiCT(start: Long, end: Long, constructionTypeId: Int) : GetListKPIChiTieuTrungThauOutput{
        // A type id of 0 means all types. The dates pass through StringUtils.add7Hour.
        var subUrl = "kpiconstructiontype/gets?startDate=%d&endDate=%d";
        if(constructionTypeId != 0){
            subUrl += "&constructionTypeId=${constructionTypeId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListVaiTro() : KeyValueOutput{
        // Reads the role list as key-value pairs.
        var subUrl = "data/hbcroles";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPIVaiTro(year: Int, role: String) : GetListKPIVaiTroOutput{
        // An empty role, or "0" compared ignoring case, means no role filter, so role "0" yields
        // just the year parameter. The role is appended without URL encoding.
        var subUrl = "kpibidderrole/gets?year=%d";
        if(role.isNotEmpty() && !role.equals("0", true)){
            subUrl += "&role=${role}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, year)));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListYearVaiTro() : GetYearRoleOutput{
        // Reads the available years for the role KPI into GetYearRoleOutput.
        var subUrl = "kpibidderrole/getyears";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), GetYearRoleOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPISoSanh(startYear: Int, endYear: Int, quater: String?, bidLocationId: Int) : GetListKPIVaiTroOutput{
        // An empty or null quater, or "0", means all quarters. The years are formatted as plain
        // integers, without add7Hour.
        var subUrl = "kpiquaterofyear/gets?startYear=%d&endYear=%d";
        if(!quater.isNullOrEmpty() && !quater.equals("0")){
            subUrl += "&quater=${quater}";
        }
        if(bidLocationId != 0){
            subUrl += "&bidLocationId=${bidLocationId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, startYear, endYear)));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListQuyNam() : KeyValueOutput{
        // Reads the quarter list as key-value pairs.
        var subUrl = "data/quartersofyear";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPIDienTichSan(start: Long, end: Long, floorAreaType: String) : GetListKPIVaiTroOutput{
        // An empty floor area type or "0" means no filter. start and end are formatted exactly as
        // received, without add7Hour.
        var subUrl = "report/buildingfloorareas?startDate=%d&endDate=%d";
        if(floorAreaType.isNotEmpty() && !floorAreaType.equals("0")){
            subUrl += "&floorAreaType=${floorAreaType}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, start, end)));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLoaiDienTichSan() : KeyValueOutput{
        // Reads the floor area type list as key-value pairs.
        var subUrl = "data/floorareatypes";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListDuAnTheoTime(startDate: Long, endDate: Long, bidderRole: String, chairEmployeeId: Int, constructionCategoryId: Int, constructionTypeId: Int) : GetListKPIVaiTroOutput{
        // Sends its filters in a POST JSON body instead of the query. The dates are added as
        // given. A zero id or an empty or "0" role is left out of the body.
        var params = JSONObject()
        params.put("startDate", startDate)
        params.put("endDate", endDate)
        if(bidderRole.isNotEmpty() && !bidderRole.equals("0")){
            params.put("bidderRole",bidderRole)
        }
        if(chairEmployeeId != 0){
            params.put("chairEmployeId", chairEmployeeId)
        }
        if(constructionCategoryId != 0){
            params.put("constructionCategoryId", constructionCategoryId)
        }
        if(constructionTypeId != 0){
            params.put("constructionTypeId", constructionTypeId)
        }
        var subUrl = "report/reportbytime";
        // String.format with no arguments returns the path unchanged.
        var response = mHttpApi.doHttpPost(
            getFullUrl(String.format(subUrl)), params
        )
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLoaiTiemNang() : KeyValueOutput{
        // Reads the evaluation list as key-value pairs.
        var subUrl = "data/evaluation";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPITiemNang(start: Long, end: Long, evaluation: String) : GetListKPIChiTieuTrungThauOutput{
        // An empty evaluation or "0" means no filter. The dates are formatted exactly as received.
        var subUrl = "report/reportpotentialbid?startDate=%d&endDate=%d";
        if(evaluation.isNotEmpty() && !evaluation.equals("0")){
            subUrl += "&evaluation=${evaluation}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, start, end)));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIHoatDongDuThau(start: Long, end: Long) : GetListKPIVaiTroOutput{
        // Both bounds pass through StringUtils.add7Hour before formatting.
        var subUrl = "report/reportactivity?startDate=%d&endDate=%d";
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListAllNam() : KeyValueOutput{
        // Reads the years available for the quarterly comparison as key-value pairs.
        var subUrl = "kpiquaterofyear/getyears";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }
}
