/*
 * Gson response model: BaseOutput's fields plus a PageableResult on Employee whose further type
 * arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Employee;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of employees.
 */
public class GetEmployeesOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<Employee, String, String> result;
}
