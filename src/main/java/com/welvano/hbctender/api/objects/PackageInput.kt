/*
 * Gathers search, paging and filter values for list requests in one mutable object, where an empty
 * string, zero or null means no value is set. The constructors set only paging, a search term or a
 * bid opportunity id, and callers assign the other fields afterwards. Three check methods each
 * read a different group of fields and report whether any of them differs from its default.
 */
package com.welvano.hbctender.api.objects

import com.welvano.hbctender.models.KeyValue

class PackageInput {
    var searchTerm:String? = ""
    var projectName:String? = ""
    var opportunityClassify:String? = ""
    var stageStatus:String? = ""
    var evaluation:String? = ""
    var minCost:Double = 0.0
    var maxCost:Double = 0.0
    var fromStartTrackingDate:Long = 0
    var toStartTrackingDate:Long = 0
    var locationId:Int = 0
    var bidLocationId:Int = 0
    var constructionCategoryId:Int = 0
    var chairEmployeeId:Int = 0
    var page = 0
    var pageSize = 0
    var isSendKickOff = false
    var stage:String? = null
    var hbcRole:String? = null
    var interviewTimes = 0

    var status:String? = ""
    var sorting:String? = null
    var bidSubmissionCount:Int = 0
    var submissionCount:Int = 0
    var createdDate:Long = 0
    var receivedDate:Long = 0
    var uploadedEmployeeId:Int? = 0
    var uploadedByEmployeeId:Int = 0
    var approvedDate:Long = 0
    var bidOpportunityId:Int? = 0
    var bidDocumentMajorTypeId:Int? = 0


    /** FILTER WIN_LOSS*/
    var winningBidOpportunityStatus:String? = null
    var fromWinningDate:Long = 0
    var toWinningDate:Long = 0
    var contractDate:Long = 0
    /**
     * Any entry in this list counts as an active package filter.
     */
    var listStage = arrayListOf<KeyValue>()


    /** FILTER TIMESHEET*/
    var quarterOfYear:String? = null

    /** FILTER UPLOAD*/
    var uploadDate:Long = 0
    var uploadByEmployeeName:String? = null

    /** FILTER FAVORITE*/
    var constructionTypeId:Int = 0






    constructor(){}
    constructor(page:Int,pageSize:Int){
        this.page = page
        this.pageSize = pageSize
    }

    constructor(page:Int,pageSize:Int,searchTerm:String){
        this.page = page
        this.pageSize = pageSize
        this.searchTerm = searchTerm
    }

    /**
     * A leading id parameter sets this overload apart from the paging and search-term ones, and a
     * null id is stored as null.
     */
    constructor(bidOpportunityId: Int?,page:Int,pageSize:Int){
        this.bidOpportunityId = bidOpportunityId
        this.page = page
        this.pageSize = pageSize
    }

    /**
     * Returns true at the first of eleven package fields that differs from its default, for
     * example a maxCost of 500.0 or one listStage entry. stageStatus, opportunityClassify and
     * evaluation must not be null, since !! throws on null.
     */
    fun checkStatusFilterPackage():Boolean{
        if (stageStatus!!.length > 0){
            return true
        }
        if (opportunityClassify!!.length > 0){
            return true
        }
        if (chairEmployeeId != 0){
            return true
        }
        if (minCost != 0.0){
            return true
        }
        if (maxCost != 0.0){
            return true
        }
        if (evaluation!!.length > 0){
            return true
        }
        // Date filters use 0 as their unset value, so any other Long value, negatives included,
        // counts as set.
        if (fromStartTrackingDate != 0.toLong()){
            return true
        }
        if (toStartTrackingDate != 0.toLong()){
            return true
        }
        if (locationId != 0){
            return true
        }
        if (bidLocationId != 0){
            return true
        }
        if (listStage.size != 0){
            return true
        }
        return false
    }

    /**
     * Reads only status, createdDate and receivedDate. A fresh instance returns false because
     * status defaults to "".
     */
    fun checkStatusFilterHSMT():Boolean{
        if (status!!.length > 0){
            return  true
        }
        if (createdDate != 0.toLong()){
            return  true
        }
        if (receivedDate != 0.toLong()){
            return  true
        }
        return false
    }

    /**
     * Uses the same pattern as the check above, with approvedDate and interviewTimes in place of
     * the two dates. Here too, a null status throws.
     */
    fun checkStatusFilterInterview():Boolean{
        if (status!!.length > 0){
            return  true
        }
        if (approvedDate != 0.toLong()){
            return  true
        }
        if (interviewTimes != 0){
            return  true
        }
        return false
    }
}
