/*
 * Looks up a customer-type text in the JSON object stored in shared preferences under
 * PREF_CUSTOMER_TYPE_JSON.
 */
package com.welvano.hbctender.utils

import org.json.JSONObject

object CustomerTypeJson {
    fun getTextCustomer(key: String?): String {
        val customerJSON = SharedPreferenceHelper.getInstance().get(Constants.PREF_CUSTOMER_TYPE_JSON)
        var value = ""
        val mainObject = JSONObject(customerJSON)
        // A null key, or a key the object lacks, yields an empty string.
        if(key!=null && mainObject.has(key)) {
            value = mainObject.getString(key)
        }
        return value
    }
}
