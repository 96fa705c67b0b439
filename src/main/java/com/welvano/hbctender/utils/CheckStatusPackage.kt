/*
 * Translates package status keys into numeric ids and into the drawable used as the status
 * background. getIdByPermissionKey and color are independent lookups over the same key strings,
 * and neither keeps any state.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.R

object CheckStatusPackage {
    /**
     * Null or unrecognised keys fall into else and give 0. Several keys share an id:
     * DaThongBaoTrienKhai and DaXacNhanPhanCong both give 5, and ChoKetQuaDuThau and KetQuaDuThau
     * both give 20.
     */
    fun getIdByPermissionKey(keyPermission: String?): Int {
        return when (keyPermission) {
            "CanLapDeNghiDuThau" -> 1
            "ChoDuyetDeNghiDuThau" -> 2
            "DaTuChoi" -> 3
            "ThamGiaDuThau" -> 4
            "ChoKetQuaDuThau" -> 20
            "DaThongBaoTrienKhai" -> 5
            "DaXacNhanPhanCong" -> 5
            "DaGuiPhanCongTienDo" -> 6
            "DangLapHSDT" -> 7
            "CanLapTrinhDuyetGia" -> 8
            "DaGuiDuyetTrinhDuyetGia" -> 10
            "CanDieuChinhTrinhDuyetGia" -> 9
            "DaDuyetTrinhDuyetGia" -> 11
            "ChotHoSo" -> 12
            "ChoDuyet" -> 13
            "DaKy" -> 14
            "DaNopHSDT" -> 15
            "DaNhanLoiMoi" -> 16
            "ChuanBiPhongVan" -> 17
            "DaChotCongTacChuanBiPhongVan" -> 18
            "DaPhongVan" -> 19
            "TratThau" -> 21
            "CoBaiHocKinhNghiem" -> 23
            "HuyThau" -> 22
            "TrungThau" -> 24
            "DaNhanTaiLieu" -> 30
            "DaChuyenGiaoTaiLieu" -> 28
            "DaThongBaoCacBenLienQuan" -> 26
            "DaPhanHoiDenPhongHopDong" -> 25
            "DaThongBaoHopKickOff" -> 31
            "ChuaNhanTaiLieu" -> 29
            "DaKyKetHopDong" -> 27
            "ChuaChuyenGiaoTaiLieu" -> 32
            "KetQuaDuThau" -> 20
            else -> 0
        }
    }
    /**
     * The groups are checked in order and the first match wins. Keys found in no group, such as
     * ChoDuyet, DaKy or CoBaiHocKinhNghiem, fall back to bg_status_package_1, the same drawable
     * TratThau gets.
     */
    fun color(key : String) : Int{

        val list = arrayListOf<String>()
        list.add("TratThau")
        if(list.contains(key)){
            return R.drawable.bg_status_package_1
        }
        val list2 = arrayOf("TrungThau","DaThongBaoCacBenLienQuan","DaPhanHoiDenPhongHopDong","DaKyKetHopDong","DaChuyenGiaoTaiLieu","ChuaNhanTaiLieu","DaNhanTaiLieu","DaThongBaoHopKickOff")
        if(list2.contains(key)){
            return R.drawable.bg_status_package_2
        }
        // ChuaThongBaoTrienKhai here and HuyTamThoi in list4 have no case in getIdByPermissionKey.
        // They therefore get a drawable here but id 0 there.
        val list3 = arrayOf("CanLapDeNghiDuThau",
                "ChoDuyetDeNghiDuThau",
                "ThamGiaDuThau",
                "ChuaThongBaoTrienKhai",
                "DaThongBaoTrienKhai",
                "DaXacNhanPhanCong",
                "DaGuiPhanCongTienDo",
                "DangLapHSDT",
                "CanLapTrinhDuyetGia",
                "DaGuiDuyetTrinhDuyetGia",
                "CanDieuChinhTrinhDuyetGia",
                "DaDuyetTrinhDuyetGia",
                "ChotHoSo",
                "DaNopHSDT",
                "DaNhanLoiMoi",
                "ChuanBiPhongVan",
                "DaChotCongTacChuanBiPhongVan",
                "DaPhongVan",
                "ChoKetQuaDuThau")
        if(list3.contains(key)){
            return R.drawable.bg_status_package_3
        }
        val list4 = arrayOf("HuyTamThoi",
                "DaTuChoi",
                "HuyThau")
        if(list4.contains(key)){
            return R.drawable.bg_status_package_4
        }
        return R.drawable.bg_status_package_1
    }
}
