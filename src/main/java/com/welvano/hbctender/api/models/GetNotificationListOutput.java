/*
 * Gson response model: BaseOutput's fields plus a PageableResult on NotificationObj whose further
 * type arguments are String.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.NotificationObj;
import com.welvano.hbctender.models.PageableResult;
import com.google.gson.annotations.SerializedName;

/**
 * "result" is a page of notifications.
 */
public class GetNotificationListOutput extends BaseOutput {
	@SerializedName("result")
	public PageableResult<NotificationObj, String, String> result;
}
