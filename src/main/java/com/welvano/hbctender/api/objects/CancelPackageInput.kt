/*
 * Holds the bid opportunity id, the reject reason ids and a result date as one Serializable
 * object, and its single constructor sets all three.
 */
package com.welvano.hbctender.api.objects

import java.io.Serializable
import java.util.ArrayList

class CancelPackageInput : Serializable{
    var rejectReasonIds = arrayListOf<Int>()
    var bidOpportunityId:Int = 0
    var receiveCancelResultDate: Long = 0

    constructor(bidOpportunityId:Int,rejectReasonId:ArrayList<Int>, receiveCancelResultDate: Long){
        this.bidOpportunityId = bidOpportunityId
        this.rejectReasonIds = rejectReasonId
        this.receiveCancelResultDate = receiveCancelResultDate
    }
}
