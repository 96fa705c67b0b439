package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * "result" is read as plain text; nothing reads it.
 */
public class GetEndPointOutput extends BaseOutput {
	@SerializedName("result")
	public String result;
}
