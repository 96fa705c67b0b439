/*
 * Gson response model: BaseOutput's fields plus a PageableResult on Location whose further type
 * arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Location;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of locations.
 */
public class LocationOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<Location, String, String> result;
}
