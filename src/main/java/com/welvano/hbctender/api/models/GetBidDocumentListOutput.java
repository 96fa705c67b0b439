/*
 * Gson response model: BaseOutput's fields plus a PageableResult on BidDocument whose two further
 * type arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.BidDocument;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of bid documents.
 */
public class GetBidDocumentListOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<BidDocument, String, String> result;
}
