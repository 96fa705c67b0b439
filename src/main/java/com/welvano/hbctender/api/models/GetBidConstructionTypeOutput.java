/*
 * Gson response model: BaseOutput's fields plus a PageableResult on BidConstructionType whose two
 * further type arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.BidConstructionType;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of construction types.
 */
public class GetBidConstructionTypeOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<BidConstructionType, String, String> result;
}
