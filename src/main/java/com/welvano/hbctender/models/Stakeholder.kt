/*
 * Describes a stakeholder group parsed by Gson. stakeholderGroups nests child groups of this same
 * type and customers holds its customers, and both stay null when absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Stakeholder : Serializable{
    @SerializedName("groupId")
    var groupId:Int? = 0

    @SerializedName("groupDesc")
    var groupDesc:String? = null

    @SerializedName("stakeholderGroups")
    var stakeholderGroups : ArrayList<Stakeholder>? = null

    @SerializedName("customers")
    var customers: ArrayList<Customer>? = null



}
