/*
 * Response envelope whose result JSON field is mapped to the Java field packageObj, so the names
 * differ.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.PackageObj;
import com.google.gson.annotations.SerializedName;

public class PackageDetailOutput extends BaseOutput {
	@SerializedName("result")
	public PackageObj packageObj;
}
