package com.welvano.hbctender.api

import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.api.models.GetListKPIChiTieuTrungThauOutput
import com.welvano.hbctender.api.models.GetListKPIVaiTroOutput
import com.welvano.hbctender.api.models.GetYearRoleOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.http.HttpApiWithSessionAuth
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Each method builds a path under Constants.API_BASE, calls mHttpApi, and maps the reply's text
 * into the named output type with mGson.
 */
class HBCApi constructor(
    private val mHttpApi: HttpApiWithSessionAuth,
    private val mGson: Gson
) {
    companion object {
        @JvmStatic
        var TASK_WS: String? = null
            private set
    }

    fun getFullUrl(subUrl: String): String {
        // For example, subUrl "data/hbcroles" becomes API_BASE + "/data/hbcroles". A trailing
        // slash on API_BASE would give a double slash.
        return String.format("%s/%s", Constants.API_BASE, subUrl)
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIChuTri(start: Long, end: Long, chairEmployeeId: Int) : GetListKPIChiTieuTrungThauOutput{
        // The two %d placeholders are filled last, by String.format at 36. The optional id is
        // appended first, and an Int cannot add a '%'.
        var subUrl = "kpi/chairemployee/filter?startDate=%d&endDate=%d";
        // An id of 0 means "no filter", so the parameter is left out of the query entirely. The
        // same rule holds for the other id arguments below.
        if(chairEmployeeId != 0){
            subUrl += "&chairEmployeeId=${chairEmployeeId}";
        }
        // The start and end values go through StringUtils.add7Hour before formatting. The calls at
        // 120 and 168 and the POST at 133 send them unshifted, so a change to one date path does
        // not carry over to the others.
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIKhuVuc(start: Long, end: Long, bidLocationId: Int) : GetListKPIChiTieuTrungThauOutput{
        var subUrl = "kpilocation/gets?startDate=%d&endDate=%d";
        if(bidLocationId != 0){
            subUrl += "&bidLocationId=${bidLocationId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIHangMuc(start: Long, end: Long, constructionCategoryId: Int) : GetListKPIChiTieuTrungThauOutput{
        var subUrl = "kpiconstructioncategory/gets?startDate=%d&endDate=%d";
        if(constructionCategoryId != 0){
            subUrl += "&constructionCategoryId=${constructionCategoryId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPILoaiCT(start: Long, end: Long, constructionTypeId: Int) : GetListKPIChiTieuTrungThauOutput{
        var subUrl = "kpiconstructiontype/gets?startDate=%d&endDate=%d";
        if(constructionTypeId != 0){
            subUrl += "&constructionTypeId=${constructionTypeId}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListVaiTro() : KeyValueOutput{
        var subUrl = "data/hbcroles";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPIVaiTro(year: Int, role: String) : GetListKPIVaiTroOutput{
        var subUrl = "kpibidderrole/gets?year=%d";
        // An empty role or "0" (compared case-insensitively) leaves out the role filter.
        if(role.isNotEmpty() && !role.equals("0", true)){
            // role is spliced in before String.format runs, so any '%' in it would be read as a
            // format specifier. Only the year fills the single %d.
            subUrl += "&role=${role}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, year)));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListYearVaiTro() : GetYearRoleOutput{
        var subUrl = "kpibidderrole/getyears";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), GetYearRoleOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPISoSanh(startYear: Int, endYear: Int, quater: String?, bidLocationId: Int) : GetListKPIVaiTroOutput{
        var subUrl = "kpiquaterofyear/gets?startYear=%d&endYear=%d";
        // A null, empty or "0" quarter is left out. The parameter name is spelled "quater",
        // matching the path.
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
        var subUrl = "data/quartersofyear";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPIDienTichSan(start: Long, end: Long, floorAreaType: String) : GetListKPIVaiTroOutput{
        var subUrl = "report/buildingfloorareas?startDate=%d&endDate=%d";
        // An empty or "0" floor area type sends no filter. Unlike role at 80, this "0" check is
        // case-sensitive.
        if(floorAreaType.isNotEmpty() && !floorAreaType.equals("0")){
            subUrl += "&floorAreaType=${floorAreaType}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, start, end)));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLoaiDienTichSan() : KeyValueOutput{
        var subUrl = "data/floorareatypes";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListDuAnTheoTime(startDate: Long, endDate: Long, bidderRole: String, chairEmployeeId: Int, constructionCategoryId: Int, constructionTypeId: Int) : GetListKPIVaiTroOutput{
        // These filters travel as a JSON body, not in the query string. A 0 id or an empty or "0"
        // role is left out of the body.
        var params = JSONObject()
        params.put("startDate", startDate)
        params.put("endDate", endDate)
        if(bidderRole.isNotEmpty() && !bidderRole.equals("0")){
            params.put("bidderRole",bidderRole)
        }
        if(chairEmployeeId != 0){
            // This body key is spelled differently from the chairEmployeeId query parameter at 34,
            // and it is sent exactly as written.
            params.put("chairEmployeId", chairEmployeeId)
        }
        if(constructionCategoryId != 0){
            params.put("constructionCategoryId", constructionCategoryId)
        }
        if(constructionTypeId != 0){
            params.put("constructionTypeId", constructionTypeId)
        }
        var subUrl = "report/reportbytime";
        var response = mHttpApi.doHttpPost(
            getFullUrl(String.format(subUrl)), params
        )
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListLoaiTiemNang() : KeyValueOutput{
        var subUrl = "data/evaluation";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }

    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListKPITiemNang(start: Long, end: Long, evaluation: String) : GetListKPIChiTieuTrungThauOutput{
        var subUrl = "report/reportpotentialbid?startDate=%d&endDate=%d";
        // An empty or "0" evaluation sends no filter.
        if(evaluation.isNotEmpty() && !evaluation.equals("0")){
            subUrl += "&evaluation=${evaluation}";
        }
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, start, end)));
        return mGson.fromJson(response.toString(), GetListKPIChiTieuTrungThauOutput::class.java);
    }
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun getListKPIHoatDongDuThau(start: Long, end: Long) : GetListKPIVaiTroOutput{
        var subUrl = "report/reportactivity?startDate=%d&endDate=%d";
        var response = mHttpApi.doHttpGet(getFullUrl(String.format(subUrl, StringUtils.add7Hour(start), StringUtils.add7Hour(end))));
        return mGson.fromJson(response.toString(), GetListKPIVaiTroOutput::class.java);
    }
    @Throws(ApiException::class, JSONException::class, IOException::class)
    fun getListAllNam() : KeyValueOutput{
        var subUrl = "kpiquaterofyear/getyears";
        var response = mHttpApi.doHttpGet(getFullUrl(subUrl));
        return mGson.fromJson(response.toString(), KeyValueOutput::class.java);
    }
}
