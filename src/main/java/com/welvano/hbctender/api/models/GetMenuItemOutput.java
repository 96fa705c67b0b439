/*
 * Response envelope whose result field holds a single ReportObj.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.ReportObj;
import com.google.gson.annotations.SerializedName;

public class GetMenuItemOutput extends BaseOutput {
	@SerializedName("result")
	public ReportObj result;
}
