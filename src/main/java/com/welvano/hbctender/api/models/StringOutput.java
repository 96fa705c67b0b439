package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * "result" is read as plain text.
 */
public class StringOutput extends BaseOutput {
	@SerializedName("result")
	public String result;
}
