/*
 * Response envelope whose result JSON field Gson maps to one SurveyReportObj.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.SurveyReportObj;
import com.google.gson.annotations.SerializedName;

public class GetSurveyConstructionReportOutput extends BaseOutput {
	@SerializedName("result")
	public SurveyReportObj result;
}
