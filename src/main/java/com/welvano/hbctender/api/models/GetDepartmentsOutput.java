/*
 * Response envelope whose result JSON field Gson maps to a list of Department objects.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Department;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDepartmentsOutput extends BaseOutput {

	@SerializedName("result")
	public ArrayList<Department> result;
}
