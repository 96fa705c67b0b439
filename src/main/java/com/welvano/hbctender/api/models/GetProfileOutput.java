/*
 * Response envelope whose result field maps to a single User.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.User;
import com.google.gson.annotations.SerializedName;

public class GetProfileOutput extends BaseOutput {

	@SerializedName("result")
	public User result;
}
