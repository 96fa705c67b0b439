package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.PageableResult;
import com.welvano.hbctender.models.ReportObj;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of potential bid rows.
 */
public class ReportPotentialbidListOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<ReportObj, String, String> result;
}
