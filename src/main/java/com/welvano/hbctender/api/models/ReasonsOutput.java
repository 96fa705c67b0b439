package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.PageableResult;
import com.welvano.hbctender.models.ReasonObj;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of win or lose reasons.
 */
public class ReasonsOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<ReasonObj, String, String> result;
}
