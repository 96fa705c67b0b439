/*
 * Standalone Gson model holding only a token string, without the shared envelope fields.
 */
package com.welvano.hbctender.api.models;

import com.google.gson.annotations.SerializedName;

public class GetTokenOutput{

	@SerializedName("token")
	public String token;
}
