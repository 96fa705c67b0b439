/*
 * Response envelope whose result JSON field maps to a list of Image objects.
 */
package com.welvano.hbctender.api.models;

import com.welvano.hbctender.models.Image;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImagesOutput extends BaseOutput {
	@SerializedName("result")
	public ArrayList<Image> result;
}
