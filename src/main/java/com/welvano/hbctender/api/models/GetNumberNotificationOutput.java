/*
 * Response envelope whose result field maps to a plain int.
 */
package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

public class GetNumberNotificationOutput extends BaseOutput {

	@SerializedName("result")
	public int result;
}
