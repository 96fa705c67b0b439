/*
 * Holds a user name and password, with each Gson key matching its property name.
 */
package com.welvano.hbctender.api.objects

import com.google.gson.annotations.SerializedName

class LoginInput(
    @SerializedName("userName")
    var userName: String,
    @SerializedName("password")
    var password: String
)
