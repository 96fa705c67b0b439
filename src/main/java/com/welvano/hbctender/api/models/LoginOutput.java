/*
 * Login response envelope; Gson maps its result object into the nested Result, which holds the
 * access token and its type, the employee and user ids, a branch flag and the expiry in seconds as
 * a double.
 */
package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

public class LoginOutput extends BaseOutput {
	@SerializedName("result")
	public Result result;

	public class Result {
		@SerializedName("accessToken")
		public String accessToken;
		@SerializedName("tokenType")
		public String tokenType;
		@SerializedName("employeeId")
		public int employeeId;
		@SerializedName("userId")
		public int userId;
		@SerializedName("hasBranch")
		public boolean hasBranch;
		@SerializedName("expiresInSeconds")
		public double expiresInSeconds;
	}
}
