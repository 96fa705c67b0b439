package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.PageableResult;
import com.welvano.hbctender.models.ReasonObj;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of cancel reasons.
 */
public class CancelReasonOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<ReasonObj, String, String> result;
}
