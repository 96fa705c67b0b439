/*
 * Decides whether the current user may perform an action identified by a parent, group and item
 * key, using values read from SharedPreferenceHelper and parsed with Gson. checkPermissions first
 * parses the stored permission group. An "admin" value grants everything, and two department codes
 * get hard-coded HSDT rules, checked against Constants.listEmployeesId, plus their own stored
 * permission lists. Unless an earlier rule has already returned, the check falls through to the
 * current package permission list, which can be narrowed by tender document type.
 * checkPermissionsByTab searches a supplied list by permission name, and
 * checkPermissionsConfirmNotification repeats the admin check before falling back to the employee
 * id list.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PermissionBidOpportunity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PackagePermission {
    fun checkPermissions(keyParent: String, keyGroup: String, keyItem: String, tenderDocumentTypeId: Int = -1): Boolean {
        // A missing helper instance or stored value leaves id null, while a non-numeric stored
        // string makes toInt throw.
        val id = SharedPreferenceHelper.instance?.get(Constants.PREF_EMPLOYEES_ID)?.toInt()
        (SharedPreferenceHelper.instance?.get(Constants.PREF_PERMISSION_GROUP) as String?)?.let {
            if (it.isNotEmpty()) {
                val e = Gson().fromJson(it, KeyValue::class.java)
                // Lowercasing first means "Admin" or "ADMIN" also match, and a null value simply
                // skips this shortcut.
                if (e.value?.lowercase() == "admin") { // không cần check quyền admin
                    return true
                }
                if (e.department?.code?.lowercase() == "btgd") {// check riêng phòng ban giám đốc
                    if (keyParent.equals("HSDT", true)) {
                        if ((keyGroup.equals("PhieuDeNghiDuThau", true) && keyItem.equals("ChapThuanKhongChapThuan", true))) {
                            // These two HSDT key pairs return the membership result directly, so
                            // an employee not in the list is denied even if a stored permission
                            // list would have granted it. The key comparisons here ignore case,
                            // but the stored-list comparisons below are exact.
                            return Constants.listEmployeesId.contains(id)
                        } else if ((keyGroup.equals("TrinhDuyetGia", true) && keyItem.equals("DuyetTDGBGD", true))) {
                            return Constants.listEmployeesId.contains(id)
                        }
                    }
                    // For any other keys, access is granted if an entry has the same stage and a
                    // detail whose group and one non-null permission value both match. With no
                    // match, control continues to the PDUTHAU check and then to the package list.
                    SharedPreferenceHelper.instance?.get(Constants.PREF_PERMISSIONS_PTGD)?.let { per ->
                        if (per.isNotEmpty()) {
                            val result: ArrayList<PermissionBidOpportunity> = Gson().fromJson(per, object : TypeToken<ArrayList<PermissionBidOpportunity>>() {}.type)
                            result.forEach { permission ->
                                if (permission.bidOpportunityStage == keyParent
                                    && permission.userPermissionDetails?.any {
                                        it.permissionGroup?.value == keyGroup
                                                && it.permissions?.any { it != null && it.value == keyItem } == true
                                    } == true) {
                                    return true
                                }

                            }
                        }
                    }
                }
                if (e.department?.code?.uppercase() == "PDUTHAU") {// check riêng trưởng phòng đấu thầu
                    // Only department PDUTHAU combined with level TRUONGPHONG enters this branch.
                    // Other levels in that department go straight to the package permissions.
                    if (e.level?.code?.uppercase() == "TRUONGPHONG") {
                        if (keyParent.equals("HSDT", true)) {
                            if ((keyGroup.equals("PhieuDeNghiDuThau", true) && keyItem.equals("XacNhanKy", true))
                                    || (keyGroup.equals("TrienKhaiVaPhanCongTienDo", true) && keyItem.equals("XacNhanKyApproved", true))
                                    || (keyGroup.equals("TrinhDuyetGia", true) && keyItem.equals("DuyetTDGTPDuThau", true))) {
                                // As in the earlier department branch, these three HSDT key pairs
                                // are decided solely by employee id membership and never reach the
                                // stored lists.
                                return Constants.listEmployeesId.contains(id)
                            }
                        }
                        SharedPreferenceHelper.instance?.get(Constants.PREF_PERMISSIONS_TPDT)?.let { per ->
                            if (per.isNotEmpty()) {
                                val result: ArrayList<PermissionBidOpportunity> = Gson().fromJson(per, object : TypeToken<ArrayList<PermissionBidOpportunity>>() {}.type)
                                result.forEach { permission ->
                                    if (permission.bidOpportunityStage == keyParent
                                        && permission.userPermissionDetails?.any {
                                            it.permissionGroup?.value == keyGroup
                                                    && it.permissions?.any { it != null && it.value == keyItem } == true
                                        } == true) {
                                        return true
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }

        // check quyền riêng cho tung nhóm hồ sơ dự thầu
        SharedPreferenceHelper.instance?.get(Constants.PREF_PERMISSION_PACKAGE_CURRENT)?.let { per ->
            if (!per.isNullOrEmpty()) {
                val result: ArrayList<PermissionBidOpportunity> = Gson().fromJson(per, object : TypeToken<ArrayList<PermissionBidOpportunity>>() {}.type)
                // The default of -1 disables type filtering. For example, with
                // tenderDocumentTypeId 3, a permission whose value matches but whose type is 5
                // does not grant access.
                if (tenderDocumentTypeId == -1) {
                    result.forEach { permission ->
                        if (permission.bidOpportunityStage == keyParent
                            && permission.userPermissionDetails?.any {
                                it.permissionGroup?.value == keyGroup
                                        && it.permissions?.any { it.value == keyItem } == true
                            } == true) {
                            return true
                        }
                    }
                } else {
                    result.forEach { permission ->
                        if (permission.bidOpportunityStage == keyParent
                            && permission.userPermissionDetails?.any {
                                it.permissionGroup?.value == keyGroup
                                        && it.permissions?.any { it.value == keyItem && it.tenderDocumentTypeId == tenderDocumentTypeId } == true
                            } == true) {
                            return true
                        }
                    }
                }

            }
        }
        // This is reached when no rule returned early, including when every stored value is
        // missing or empty.
        return false
    }

    fun checkPermissionsByTab(result: ArrayList<PermissionBidOpportunity>?, keyItem: String): Boolean {
        return if (result == null) {
            false
        } else {
            // The list is round-tripped through JSON, so the search runs on a freshly parsed copy.
            // An empty list serializes to "[]", which parses back empty and makes any return
            // false.
            val permission = Gson().toJson(result)
            if (permission == null || permission.isEmpty()) {
                false
            } else {
                val s = Gson().fromJson<List<PermissionBidOpportunity>>(permission, object : TypeToken<List<PermissionBidOpportunity>>() {}.type)

                // Name matching is case-sensitive, and a null bidPermissions or a null name counts
                // as no match.
                s.any { t ->
                    t.bidPermissions?.any { bidPermission ->
                        bidPermission.bidPermissionName.equals(keyItem)
                    } == true
                }
            }
        }
    }

    /**
     * Check quyền được xác nhận thông báo gửi cho ai
     */
    fun checkPermissionsConfirmNotification(): Boolean {
        val id = SharedPreferenceHelper.instance?.get(Constants.PREF_EMPLOYEES_ID)?.toInt()
        (SharedPreferenceHelper.instance?.get(Constants.PREF_PERMISSION_GROUP) as String?)?.let {
            if (it.isNotEmpty()) {
                val e = Gson().fromJson(it, KeyValue::class.java)
                if (e.value?.lowercase() == "admin") { // không cần check quyền admin
                    return true
                }
            }
        }
        // Users who are not admins may confirm only if their id is in the same list used by the
        // hard-coded HSDT rules.
        return Constants.listEmployeesId.contains(id)
    }
}
