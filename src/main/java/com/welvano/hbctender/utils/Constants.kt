/*
 * Gathers app-wide key strings and codes as companion properties, along with a few enums, the
 * shared state for an expandable menu, and a permission tree held as text. Most string values
 * equal their own constant names. Any two places that exchange data by one of these keys stay
 * matched only while both use the same constant. prepareListExpandData fills listDataHeader and
 * listDataChild from checkPermissions at the moment it runs. Both stay null until that first call,
 * and each later call replaces them with new collections. Every companion member except CHARSET is
 * a var, so any caller can change it for the whole process.
 */
package com.welvano.hbctender.utils

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity.MenuItemEnum
import com.welvano.hbctender.models.MenuItem
import com.welvano.hbctender.utils.Utilities.checkPermissions
import java.util.ArrayList
import java.util.HashMap

/**
 * The class body holds only the enums and PERMIS. All keys, codes and menu state live in the
 * companion, so they are reached without an instance, while PERMIS needs one.
 */
class Constants {
    /**
     * Declaration order fixes the ordinals: DauThau is 0, DangChoKetQua 1 and TrungThau 2.
     * Reordering changes those numbers and the order that values() returns.
     */
    enum class TypeStatisticalPackage{
        DauThau,
        DangChoKetQua,
        TrungThau
    }

    enum class TypePackageNum{
        I,
        II,
        III,
        IV,
        V,
        VI,
        VII,
        VIII,
        IX,
        X,
        XI,
        IMAGE,
        OBJECT,
        ARRAY,
        TEXT
    }
    /**
     * A when expression over this enum that names WIN, CANCEL and LOST is exhaustive. A fourth
     * constant would make each such expression fail to compile until it handles the new case.
     */
    enum class TypeResultBid{
        WIN,
        CANCEL,
        LOST
    }

    /**
     * Six constants, from SELECTED at ordinal 0 to CONTENT_OF_TOPIC at ordinal 5, in the order the
     * inline notes list them.
     */
    enum class TypeServeyReport {
        SELECTED,//chon phieu
        LIST,//danh sach phieu
        IMAGES,//Chon hinh anh
        IMAGES_LIST,//Danh sach hinh anh
        TOPIC,//Chọn topic
        CONTENT_OF_TOPIC //danh sach noi dung topic
    }
    /**
     * Two constants, USERS at ordinal 0 and DEPARMENT at ordinal 1. Calling valueOf with any other
     * string, including a differently spelled one, throws IllegalArgumentException.
     */
    enum class TypeGetList {
        USERS,
        DEPARMENT
    }
    companion object {
        /**
         * This Int has no JVM annotation, so Java reads it through
         * Constants.Companion.getTOTAL_CHARACTER(). Being a var, any assignment changes it for
         * every later reader in the process.
         */
        var TOTAL_CHARACTER = 27
        @JvmField
        var BROADCAST_ONCLICK_ITEM_ADAPTER = "BROADCAST_ONCLICK_ITEM_ADAPTER"
        @JvmField
        var EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE"
        @JvmField
        var EXTRA_NOTIFICATION_PACKAGE_ID = "EXTRA_NOTIFICATION_PACKAGE_ID"
        @JvmField
        var EXTRA_DATA_OBJ = "EXTRA_DATA_OBJ"
        @JvmField
        var EXTRA_RECEIVER_ID = "EXTRA_RECEIVER_ID"
        @JvmField
        var EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"
        @JvmStatic
        val CHARSET = "UTF-8"
        /**
         * The preference-style keys from here to PREF_STORE_URL are string names. If entries are
         * saved under them, changing a value leaves anything stored under the old string
         * unreachable through the new one.
         */
        @JvmField
        var PREF_END_POINT = "PREF_END_POINT"
        @JvmStatic
        var PREF_SESSION_ID = "PREF_SESSION_ID"
        @JvmField
        var PREF_USER_ID ="PREF_USER_ID"
        @JvmStatic
        var PREF_EMPLOYEES_ID ="PREF_EMPLOYEES_ID"
        /**
         * An Int, not a string key, even though it sits among the preference names. As a var, a
         * reassignment changes the value every later reader compares against.
         */
        @JvmStatic
        var FAILURE_SESSION_EXPIRED = 402
        @JvmStatic
        var PREF_USER_PROFILE = "PREF_USER_PROFILE"
        @JvmStatic
        var PREF_USERNAME = "PREF_USERNAME"
        @JvmStatic
        var PREF_PASSWORD_NAME = "PREF_PASSWORD_NAME"
        @JvmStatic
        var PREF_PERMISSIONS = "PREF_PERMISSIONS"
        @JvmStatic
        var PREF_PERMISSION_GROUP = "PREF_PERMISSION_GROUP"
        @JvmField
        var PREF_GENERAL_DATA = "PREF_GENERAL_DATA"
        @JvmStatic
        var PREF_PERMISSION_PACKAGE_CURRENT = "PREF_PERMISSION_PACKAGE_CURRENT"
        @JvmStatic
        var PREF_BIDUSERGROUPMEMBERS = "PREF_BIDUSERGROUPMEMBERS"
        @JvmStatic
        var PREF_PERMISSION_USER_GROUP_PACKAGE_CURRENT = "PREF_PERMISSION_USER_GROUP_PACKAGE_CURRENT"
        @JvmStatic
        var PREF_PERMISSIONS_PTGD = "PREF_PERMISSIONS_PTGD"
        @JvmStatic
        var PREF_PERMISSIONS_TPDT = "PREF_PERMISSIONS_TPDT"
        @JvmStatic
        var PREF_CUSTOMER_TYPE_JSON = "PREF_CUSTOMER_TYPE_JSON"
        @JvmStatic
        var PREF_APPROVAL_EMPLOYEE_ID = "PREF_APPROVAL_EMPLOYEE_ID"

        @JvmField
        var PREF_MAIN_RUNNING = "PREF_MAIN_RUNNING"
        /** The store page the version check reads; when unset, the public store page. */
        @JvmField
        var PREF_STORE_URL = "PREF_STORE_URL"


        @JvmField
        var EXTRA_FILTER_ITEM = "EXTRA_FILTER_ITEM"
        @JvmField
        var EXTRA_FILTER_ITEM_JUST_YEAR = "EXTRA_FILTER_ITEM_JUST_YEAR"
        @JvmField
        var EXTRA_PROFILE_HSMT = "EXTRA_PROFILE_HSMT"
        @JvmField
        var EXTRA_CHANGE_STATUS = "EXTRA_CHANGE_STATUS"
        @JvmField
        var EXTRA_ID_ITEM = "EXTRA_ID_ITEM"
        @JvmField
        var EXTRA_DATA_ITEM = "EXTRA_DATA_ITEM"
        /**
         * Unlike the ACTION_* values below, these broadcast names have no com.action. prefix. A
         * filter written for one naming form will not match a broadcast sent with the other.
         */
        @JvmField
        var BROADCAST_CHANGE_STATUS_FINISH = "BROADCAST_CHANGE_STATUS_FINISH"
        @JvmField
        var BROADCAST_LOAD_DATA_FROM_REPORT = "BROADCAST_LOAD_DATA_FROM_REPORT"
        /**
         * The three request codes, 1009, 1011 and 1012, differ from one another, so a result
         * handler can branch on them. A new code needs a number none of these already use.
         */
        @JvmStatic
        var REQUEST_CODE_FILTER = 1009
        @JvmStatic
        var REQUEST_CODE_SEND = 1011
        @JvmStatic
        var REQUEST_CODE_SEND_PCTD = 1012
        @JvmField
        var EXTRA_PACKAGE = "EXTRA_PACKAGE"
        @JvmField
        var EXTRA_FROM_DETAILS = "EXTRA_FROM_DETAILS"
        @JvmField
        var EXTRA_PACKAGE_ID = "EXTRA_PACKAGE_ID"
        @JvmField
        var EXTRA_LIST_DATA = "EXTRA_LIST_DATA"
        /**
         * EXTRA_CLEAR_FILTER, EXTRA_CLEAR_INTERVIEW and EXTRA_CLEAR_HDKK are three separate keys.
         * A flag put under one of them is not seen by a reader that asks for another.
         */
        @JvmField
        var EXTRA_CLEAR_FILTER = "EXTRA_CLEAR_FILTER"
        @JvmField
        var EXTRA_SEND_SUCCESS = "EXTRA_SEND_SUCCESS"
        @JvmField
        var EXTRA_FROM_HSMT = "EXTRA_FROM_HSMT"
        @JvmField
        var EXTRA_FROM_PCTD = "EXTRA_FROM_PCTD"
        @JvmField
        var EXTRA_FROM_REPORT_FILTER = "EXTRA_FROM_REPORT_FILTER"
        var EXTRA_FROM_REPORT_FILTER_TYPE = "EXTRA_FROM_REPORT_FILTER_TYPE"
        var EXTRA_FROM_REPORT_FILTER_CATE = "EXTRA_FROM_REPORT_FILTER_CATE"
        var EXTRA_FROM_REPORT_FILTER_AREA = "EXTRA_FROM_REPORT_FILTER_AREA"
        @JvmField
        var EXTRA_MENU_TYPE = "EXTRA_MENU_TYPE"
        /**
         * The interview extras and the HDKK extras below follow the same filter, from and clear
         * naming. Every extra key string in the companion differs from every other, so values for
         * different screens stay apart even inside one Intent or Bundle.
         */
        @JvmField
        var EXTRA_FILTER_INTERVIEW = "EXTRA_FILTER_INTERVIEW"
        @JvmField
        var EXTRA_FROM_INTERVIEW = "EXTRA_FROM_INTERVIEW"
        @JvmField
        var EXTRA_CLEAR_INTERVIEW = "EXTRA_CLEAR_INTERVIEW"
        @JvmField
        var EXTRA_BID_ID_INTERVIEW = "EXTRA_BID_ID_INTERVIEW"
        @JvmField
        var EXTRA_FILTER_HDKK = "EXTRA_FILTER_HDKK"
        @JvmField
        var EXTRA_FROM_HDKK = "EXTRA_FROM_HDKK"
        @JvmField
        var EXTRA_CLEAR_HDKK = "EXTRA_CLEAR_HDKK"
        @JvmField
        var EXTRA_KEYVALUE = "EXTRA_KEYVALUE"
        @JvmField
        var EXTRA_EDIT_LIVE_FORM = "EXTRA_EDIT_LIVE_FORM"
        @JvmField
        var EXTRA_IMAGES_ARRAY = "EXTRA_IMAGES_ARRAY"
        @JvmField
        var EXTRAX_POSITION = "EXTRAX_POSITION"
        /**
         * Unlike the other preference keys, these two have a package-style prefix in their string
         * value. Here the constant name and the stored key string differ.
         */
        @JvmField
        var PREFS_GCM_TOKEN = "com.welvano.staff.PREFS_GCM_TOKEN"
        @JvmField
        var PREFS_DEVICE_ID = "com.welvano.staff.PREFS_DEVICE_ID"

        var ACTION_CHANGE_STATUS_PACKAGE_REQUEST_BIDDING = "com.action.ACTION_CHANGE_STATUS_PACKAGE_REQUEST_BIDDING"
        var ACTION_CHANGE_STATUS_PACKAGE = "com.action.ACTION_CHANGE_STATUS_PACKAGE"
        var ACTION_EDIT_LIVE_FORM_REPORT = "com.action.ACTION_EDIT_LIVE_FORM_REPORT"
        @JvmField
        var ACTION_DISMISS_ALL_DIALOG = "com.action.ACTION_DISMISS_ALL_DIALOG"
        /**
         * The two FCM actions are distinct strings. A filter that matches only
         * ACTION_RECEIVE_FCM_NOTIFICATION does not receive broadcasts sent with the
         * _TO_RELOAD_PAGE action, and the reverse holds too.
         */
        @JvmField
        var ACTION_RECEIVE_FCM_NOTIFICATION = "com.action.ACTION_RECEIVE_FCM_NOTIFICATION"
        @JvmField
        var ACTION_RECEIVE_FCM_NOTIFICATION_TO_RELOAD_PAGE = "com.action.ACTION_RECEIVE_FCM_NOTIFICATION_TO_RELOAD_PAGE"
        @JvmField
        var ACTION_RECEIVE_RELOAD_DATA_SUCCESS = "com.action.ACTION_RECEIVE_RELOAD_DATA_SUCCESS"
        /**
         * One shared list, created empty when the companion initializes. Every caller sees the
         * same instance, so adding to it or clearing it from one place affects all other readers.
         */
        var listEmployeesId = ArrayList<Int>()
        /**
         * Null until prepareListExpandData runs. After that it holds the top-level menu entries in
         * display order. Dereferencing it with !! before the first call throws
         * NullPointerException.
         */
        var listDataHeader: ArrayList<MenuItem>? = null
        /**
         * Maps each header in listDataHeader to its child list. Because it is a HashMap keyed by
         * MenuItem, lookups depend on MenuItem's equals and hashCode, so a caller must look up a
         * header with the same object or one equal to it.
         */
        var listDataChild: HashMap<MenuItem, ArrayList<MenuItem>>? = null
        /**
         * Rebuilds both menu structures from nothing. It creates fresh collections, adds one
         * header for each check that checkPermissions passes at call time, then gives every header
         * a child list. Example: with ViewBidOpportunitys and ManageTrackingReports granted but
         * not ManagerUsers, listDataHeader becomes PACKAGE_MENU, PACKAGE_NOTIFICATION,
         * REPORT_MENU. listDataChild then maps the first two to empty lists and REPORT_MENU to the
         * twelve report children. Calling it again after permissions change produces menus that
         * match the new permissions.
         */
        fun prepareListExpandData() {
            // New instances are assigned instead of clearing the old ones. Anything still holding
            // the previous list or map keeps its old contents until it is handed the new
            // references.
            listDataHeader = ArrayList()
            listDataChild = HashMap()
            // Header order comes from statement order: package, notification, profile, report. A
            // failed permission check simply leaves that header out, and the entries after it move
            // up.
            if (checkPermissions("ViewBidOpportunitys")) listDataHeader!!.add(MenuItem(MenuItemEnum.PACKAGE_MENU, R.drawable.ic_menu_package, R.string.menu_item_1))
            // The notification header is added without any permission check, so listDataHeader
            // holds at least one entry after every call.
            listDataHeader!!.add(MenuItem(MenuItemEnum.PACKAGE_NOTIFICATION, R.drawable.ic_notification_menu, R.string.menu_item_4,10))
            if (checkPermissions("ManagerUsers")) listDataHeader!!.add(MenuItem(MenuItemEnum.PROFILE_MENU, R.drawable.ic_menu_user, R.string.menu_item_2))
            // REPORT_MENU uses the constructor form that takes a Boolean, unlike the other
            // headers. It is also the only header that later receives a non-empty child list.
            if (checkPermissions("ManageTrackingReports")) listDataHeader!!.add(MenuItem(MenuItemEnum.REPORT_MENU, R.drawable.ic_menu_report, R.string.menu_item_3,true))

            // Children keep this order: REPORT_CHILD_MENU_2 comes before REPORT_CHILD_MENU_1, then
            // 3 to 12 follow in sequence.
            val listReportChild=ArrayList<MenuItem>()
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_2, R.drawable.ic_nav_home, R.string.menu_child_item_2))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_1, R.drawable.ic_nav_home, R.string.menu_child_item_1))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_3, R.drawable.ic_nav_home, R.string.menu_child_item_3))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_4, R.drawable.ic_nav_home, R.string.menu_child_item_4))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_5, R.drawable.ic_nav_home, R.string.menu_child_item_5))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_6, R.drawable.ic_nav_home, R.string.menu_child_item_6))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_7, R.drawable.ic_nav_home, R.string.menu_child_item_7))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_8, R.drawable.ic_nav_home, R.string.menu_child_item_8))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_9, R.drawable.ic_nav_home, R.string.menu_child_item_9))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_10, R.drawable.ic_nav_home, R.string.menu_child_item_10))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_11, R.drawable.ic_nav_home, R.string.menu_child_item_11))
            listReportChild.add(MenuItem(MenuItemEnum.REPORT_CHILD_MENU_12, R.drawable.ic_nav_home, R.string.menu_child_item_12))
            if (listDataHeader!!.size > 0)
            {
                // Each header gets exactly one entry in listDataChild. Looking up any header from
                // listDataHeader in the map therefore returns a non-null list.
                for (i in listDataHeader!!.indices)
                {
                    // The match is on the id field, so only the REPORT_MENU header, when its
                    // permission was granted, is paired with listReportChild. The same list
                    // instance is stored in the map, not a copy of it.
                    if(listDataHeader!![i].id == MenuItemEnum.REPORT_MENU)
                    {
                        listDataChild!![listDataHeader!![i]] = listReportChild
                    }
                    else
                    {
                        // Each non-report header gets its own new empty list. Code reading the map
                        // can then treat every group alike and finds no children under these.
                        listDataChild!![listDataHeader!![i]] = ArrayList()
                    }


                }
            }

        }
    }

    /**
     * An instance property, unlike everything in the companion, so reading it needs a Constants
     * object. The text holds three bidOpportunityStage entries, HSMT, HSDT and KQDT, each pairing
     * permissionGroup key, value and displayText with a permissions list. Field names are unquoted
     * and strings single-quoted, so only a parser accepting that syntax reads it. Group keys mix
     * numbers and quoted strings, such as 4 beside '5'. One permission key can repeat with
     * different tenderDocumentTypeId values, as 99 does for 5, 2, 4, 6, 7, 8 and 21.
     */
    var PERMIS = "[\n" +
        "    {\n" +
        "        bidOpportunityStage: 'HSMT',\n" +
        "        userPermissionDetails: [\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 1,\n" +
        "                    value: 'HSMT',\n" +
        "                    displayText: 'Hồ sơ mời thầu'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 74,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                ]\n" +
        "            }\n" +
        "        ]\n" +
        "    },\n" +
        "    {\n" +
        "        bidOpportunityStage: 'HSDT',\n" +
        "        userPermissionDetails: [\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 2,\n" +
        "                    value: 'PhieuDeNghiDuThau',\n" +
        "                    displayText: 'Phiếu đề nghị dự thầu'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 78,\n" +
        "                        value: 'XemDNDT',\n" +
        "                        displayText: 'Xem ĐNDT',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 79,\n" +
        "                        value: 'SuaDNDT',\n" +
        "                        displayText: 'Sửa ĐNDT',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 81,\n" +
        "                        value: 'InDNDT',\n" +
        "                        displayText: 'In ĐNDT',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 84,\n" +
        "                        value: 'ChapThuanKhongChapThuan',\n" +
        "                        displayText: 'Chấp thuận/Không chấp thuận ĐNDT (BGĐ)',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 3,\n" +
        "                    value: 'TrienKhaiVaPhanCongTienDo',\n" +
        "                    displayText: 'Triển khai & phân công tiến độ (PCTĐ)'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 87,\n" +
        "                        value: 'XemEmail',\n" +
        "                        displayText: 'Xem email',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 89,\n" +
        "                        value: 'XemBangPCTD',\n" +
        "                        displayText: 'Xem Bảng PCTĐ',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 90,\n" +
        "                        value: 'SuaBangPCTD',\n" +
        "                        displayText: 'Sửa Bảng PCTĐ',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 92,\n" +
        "                        value: 'InBangPCTD',\n" +
        "                        displayText: 'In Bảng PCTĐ',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: '5',\n" +
        "                    value: 'TrinhDuyetGia',\n" +
        "                    displayText: 'Trình duyệt giá (TDG)\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 110,\n" +
        "                        value: 'XemTDG',\n" +
        "                        displayText: 'Xem TDG',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 111,\n" +
        "                        value: 'SuaTDG',\n" +
        "                        displayText: 'Sửa TDG',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 113,\n" +
        "                        value: 'InTDG',\n" +
        "                        displayText: 'In TDG',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 115,\n" +
        "                        value: 'TaiTemplateTDG',\n" +
        "                        displayText: 'Tải template TDG',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 118,\n" +
        "                        value: 'DuyetTDGBGD',\n" +
        "                        displayText: 'Duyệt TDG (BGĐ)',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    }\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: '6',\n" +
        "                    value: 'ChotVaNopHSDT',\n" +
        "                    displayText: 'Chốt & nộp HSDT\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: '8',\n" +
        "                    value: 'QuanLyPhongVanThuongThao',\n" +
        "                    displayText: 'Quản lý phỏng vấn/thương thảo\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 125,\n" +
        "                        value: 'XemEmailTBPV',\n" +
        "                        displayText: 'Xem email thông báo PV',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    }\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: '11',\n" +
        "                    value: 'LapHoSoDuThauLiveForm',\n" +
        "                    displayText: 'Lập HSDT (Liveform)\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 103,\n" +
        "                        value: 'XemLiveForm',\n" +
        "                        displayText: 'Xem liveform',\n" +
        "                        tenderDocumentTypeId: 3\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 104,\n" +
        "                        value: 'SuaLiveForm',\n" +
        "                        displayText: 'Sửa liveform',\n" +
        "                        tenderDocumentTypeId: 3\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 106,\n" +
        "                        value: 'InLiveForm',\n" +
        "                        displayText: 'In liveform',\n" +
        "                        tenderDocumentTypeId: 3\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 103,\n" +
        "                        value: 'XemLiveForm',\n" +
        "                        displayText: 'Xem liveform',\n" +
        "                        tenderDocumentTypeId: 1\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 104,\n" +
        "                        value: 'SuaLiveForm',\n" +
        "                        displayText: 'Sửa liveform',\n" +
        "                        tenderDocumentTypeId: 1\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 106,\n" +
        "                        value: 'InLiveForm',\n" +
        "                        displayText: 'In liveform',\n" +
        "                        tenderDocumentTypeId: 1\n" +
        "                    },\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 4,\n" +
        "                    value: 'LapHoSoDuThauFile',\n" +
        "                    displayText: 'Lập HSDT (upload file)\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 5\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 98,\n" +
        "                        value: 'UploadHSDT',\n" +
        "                        displayText: 'Upload HSDT',\n" +
        "                        tenderDocumentTypeId: 21\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 2\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 4\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 6\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 7\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 8\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 99,\n" +
        "                        value: 'DownloadFile',\n" +
        "                        displayText: 'Download file',\n" +
        "                        tenderDocumentTypeId: 21\n" +
        "                    }\n" +
        "                ]\n" +
        "            }\n" +
        "        ]\n" +
        "    },\n" +
        "    {\n" +
        "        bidOpportunityStage: 'KQDT',\n" +
        "        userPermissionDetails: [\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 9,\n" +
        "                    value: 'KetQuaDuThau',\n" +
        "                    displayText: 'Kết quả dự thầu'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 135,\n" +
        "                        value: 'XemEmailPhanHoi',\n" +
        "                        displayText: 'Xem email phản hồi',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 137,\n" +
        "                        value: 'XemMailThongBaoTrungThau',\n" +
        "                        displayText: 'Xem email thông báo trúng thầu',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 139,\n" +
        "                        value: 'XemMailChuyenGiao',\n" +
        "                        displayText: 'Xem email chuyển giao',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    }\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 10,\n" +
        "                    value: 'HopDongKiKet',\n" +
        "                    displayText: 'Hợp đồng kí kết'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 141,\n" +
        "                        value: 'TaiXuongHD',\n" +
        "                        displayText: 'Tải xuống HĐ',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    }\n" +
        "                ]\n" +
        "            },\n" +
        "            {\n" +
        "                permissionGroup: {\n" +
        "                    key: 12,\n" +
        "                    value: 'HopKickOff',\n" +
        "                    displayText: 'Họp kick-off\\r\\n'\n" +
        "                },\n" +
        "                permissions: [\n" +
        "                    {\n" +
        "                        key: 144,\n" +
        "                        value: 'XemDanhSachEmailDaGui',\n" +
        "                        displayText: 'Xem danh sách email đã gửi',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 146,\n" +
        "                        value: 'TaiXuongBBCuocHop',\n" +
        "                        displayText: 'Tải xuống BB cuộc họp',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    },\n" +
        "                    {\n" +
        "                        key: 149,\n" +
        "                        value: 'TaiXuongFilePresentation',\n" +
        "                        displayText: 'Tải xuống file Presentation',\n" +
        "                        tenderDocumentTypeId: 0\n" +
        "                    }\n" +
        "                ]\n" +
        "            }\n" +
        "        ]\n" +
        "    }\n" +
        "]"
}
