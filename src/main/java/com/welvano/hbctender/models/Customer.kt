package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A contact (name) of a customer has the same shape, so customerContacts holds Customers.
 */
class Customer : Serializable {
    @SerializedName("customerName")
    var customerName: String? = null
    @SerializedName("customerClassify")
    var customerClassify: String? = null
    @SerializedName("note")
    var note: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("customerContacts")
    var customerContacts: ArrayList<Customer>? = null
}
