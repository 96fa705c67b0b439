/*
 * Carries filter and paging state for list queries: one mutable, Serializable set of criteria
 * fields that default to zero, empty or null, plus the fields of a single filter row (title,
 * value, view type, choices, key). The five constructors fill only the row or paging fields, and
 * every other field keeps its default until it is set directly. Only value and key carry explicit
 * Gson names, but because those names match the fields, every field serializes under its own name.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FilterItem : Serializable {

    /**
     * The three lists start empty, not null, so callers can add to them without a null check.
     */
    var listType: ArrayList<KeyValue> = ArrayList()
    var listStage: ArrayList<KeyValue> = ArrayList()
    var listYear: ArrayList<KeyValue> = ArrayList()

    var bidLocation: Location? = null
    /**
     * Numeric ids and amounts use 0 as their default, so a zero here looks the same as a value
     * that was never chosen.
     */
    var bidLocationId: Int = 0
    var projectName: String?= null
    var opportunityClassify: String? = ""
    var stageStatus: String? = ""
    var bidOpportunityId: Int = 0
    var constructionCategoryId: Int = 0
    var chairEmployeeId: Int = 0
    var constructionTypeId: Int = 0
    var locationId: Int = 0
    var minCost: Long = 0
    var maxCost: Long = 0
    var year: Int = 0
    var startYear: Int = 0
    var endYear: Int = 0
    var quater: String? = null
    var winningBidOpportunityStatus: String? = null
    var hbcRole: String? = null
    var typeCustomer: String? = null
    var searchTerm: String? = ""
    var sorting: String? =  null
    var minCostMain: Double = 0.0
    var maxCostMain: Double = 0.0
    var interviewTimes : Int = 0
    var isSendKickOff : Boolean = false
    var evaluation: String = ""
    var bidDocumentMajorTypeId : Int = 0
    var role : String = ""
    var status : String = ""
    /**
     * Unlike role and status, which start empty, type starts as the string "0".
     */
    var type : String = "0"
    var uploadedEmployeeId: Int = 0
    var uploadedByEmployeeId: Int = 0
    var fromDate: Long = 0
    var toDate: Long = 0
    var receivedDate: Long = 0
    var uploadDate: Long = 0
    var stage: String? = null
    var contractDate: Long = 0
    var bidSubmissionCount : Int = 0
    var approvedDate : Long = 0
    var createdDate: Long = 0
    var position: Int = 0


    /**
     * These KeyValue and Employee fields are built eagerly, so each FilterItem owns its own
     * instances and, being non-null types, they can never be null.
     */
    var location : KeyValue = KeyValue()
    var typeCategory: KeyValue = KeyValue()
    var typeCongTrinh: KeyValue = KeyValue()
    var typeRole : KeyValue = KeyValue()
    var typeQuater : KeyValue = KeyValue()
    var quarterOfYear : String? = null
    var typeEvaluation : KeyValue = KeyValue()
    var typeAreaSan : KeyValue = KeyValue()
    var employeeName : String? = ""
    var floorAreaType : String = ""
    var bidderRole : String = ""
    var employee : Employee = Employee()
    var page: Int = 0
    var pageSize: Int = 0

    var toStartTrackingDate: Long = 0
    var fromStartTrackingDate: Long = 0
    var fromWinningDate: Long = 0
    var toWinningDate: Long = 0

    var filterTitle: String? = null
    @SerializedName("value")
    var value: Any? = null
    var viewType: VIEWTYPE? = null
    var filterData: ArrayList<KeyValue>? = null
    @SerializedName("key")
    var key: String? = null
    /**
     * value1 and filterTitle1 hold a second value and title; only the longer constructors set
     * them, and otherwise they stay null.
     */
    var value1: Any? = null
    var filterTitle1: String? = null

    /**
     * Builds one filter row, leaving value1 and filterTitle1 null.
     */
    constructor(filterTitle: String?, value: String?, viewType: VIEWTYPE, valueData: ArrayList<KeyValue>?, key: String) {
        this.filterTitle = filterTitle
        this.value = value
        this.viewType = viewType
        this.filterData = valueData
        this.key = key
    }

    constructor(filterTitle: String?, value: String?, value1: String?, viewType: VIEWTYPE, valueData: ArrayList<KeyValue>?, key: String) {
        this.filterTitle = filterTitle
        this.value = value
        this.value1 = value1
        this.viewType = viewType
        this.filterData = valueData
        this.key = key
    }

    /**
     * The widest form sets both titles and both values, along with the view type, choices and key.
     */
    constructor(filterTitle: String?, filterTitle1: String?, value: String?, value1: String?, viewType: VIEWTYPE, valueData: ArrayList<KeyValue>?, key: String) {
        this.filterTitle = filterTitle
        this.filterTitle1 = filterTitle1
        this.value = value
        this.value1 = value1
        this.viewType = viewType
        this.filterData = valueData
        this.key = key
    }

    /**
     * Leaves every field at its default.
     */
    constructor() {}
    /**
     * Sets only paging: for example, FilterItem(1, 20) gives page 1 and pageSize 20, with all
     * criteria left at their defaults.
     */
    constructor(page: Int, pageSize: Int) {
        this.page = page
        this.pageSize = pageSize

    }

}
