/*
 * Gson response model: BaseOutput's fields plus a PageableResult on PackageObj whose further type
 * arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.PackageObj;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of packages.
 */
public class PackageListOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<PackageObj, String, String> result;
}
