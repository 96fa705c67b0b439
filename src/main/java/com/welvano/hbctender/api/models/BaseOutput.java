/*
 * Gson-mapped fields shared by the API response envelopes: a success flag plus an error code and
 * message.
 */
package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

public class BaseOutput {
	@SerializedName("success")
	public boolean success;
	@SerializedName("errorCode")
	public String errorCode;
	@SerializedName("errorMessage")
	public String errorMessage;
}
