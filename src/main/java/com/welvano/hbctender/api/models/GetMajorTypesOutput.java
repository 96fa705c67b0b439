/*
 * Response envelope whose result JSON field Gson maps to a list of Records objects.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Records;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMajorTypesOutput extends BaseOutput {

	@SerializedName("result")
	public ArrayList<Records> result;
}
