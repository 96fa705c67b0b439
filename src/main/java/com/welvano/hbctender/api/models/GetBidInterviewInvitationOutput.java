/*
 * Here "result" is the named subclass Data of PageableResult<Interview, String, String>; Data adds
 * no fields, so it reads the same JSON.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Interview;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of interview invitations.
 */
public class GetBidInterviewInvitationOutput extends BaseOutput {
	@SerializedName("result")
	public Data result;

	public static class Data extends PageableResult<Interview, String, String> {
	}
}
