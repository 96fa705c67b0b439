/*
 * Response envelope whose result JSON field Gson maps to a list of Employee objects.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Employee;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUsersOutput extends BaseOutput {
	@SerializedName("result")
	public ArrayList<Employee> result;
}
