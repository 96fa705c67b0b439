package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * "result" is read as plain text: the base URL that the login screen stores as PREF_END_POINT.
 */
public class GetEndPointOutput extends BaseOutput {
	@SerializedName("result")
	public String result;
}
