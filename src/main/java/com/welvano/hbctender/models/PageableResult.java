package com.welvano.hbctender.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list. Only the first type parameter is used.
 */
public class PageableResult<T, A, B> implements Serializable {
	@SerializedName("items")
	public ArrayList<T> items;
	@SerializedName("totalCount")
	public int totalCount;
	@SerializedName("pageIndex")
	public int pageIndex;
	@SerializedName("hasNextPage")
	public boolean hasNextPage;

	public ArrayList<T> getItems() {
		return items;
	}
}
