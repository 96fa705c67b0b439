/*
 * Sends JSON, form and multipart requests through the inherited execute methods, attaching the
 * stored token as the Authorization header, and parses each reply into org.json objects.
 * setCredentials and clearCredentials change the token that every later request reads. Each
 * wrapper except the JSON-array one compares the reply's integer ErrorCode with the
 * session-expired code from Constants; on a match, when getNewSession returns true, it sends the
 * same request once more and returns that second reply. Replies without an integer ErrorCode are
 * returned unchanged.
 */
package com.welvano.hbctender.http;

import android.content.Context;
import android.text.TextUtils;

import com.welvano.hbctender.api.exception.ApiException;
import com.welvano.hbctender.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiWithSessionAuth extends AbstractHttpApi {
	/**
	 * Held only to be handed back by getContext; no request method here reads it.
	 */
	private Context mContext;
	/**
	 * Raw Authorization header value; null or empty both count as no credentials and change which
	 * headers requests carry.
	 */
	private String mToken;

	public Context getContext() {
		return mContext;
	}

	public HttpApiWithSessionAuth(Context context) {
		mContext = context;
	}

	public void setCredentials(String tokenKey) {
		mToken = tokenKey;
	}

	public void clearCredentials() {
		mToken = null;
	}

	public boolean hasCredentials() {
		return !TextUtils.isEmpty(mToken);
	}

	/**
	 * Builds a fresh map on each call, so a retry reads the token as it stands then. With no token
	 * it returns null rather than a map lacking Authorization, so the JSON content headers are
	 * dropped too.
	 */
	private Map<String, String> createHeaderWithAuthorization() {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		if (hasCredentials()) {
			headers.put("Authorization", mToken);
		} else {
			return null;
		}

		return headers;
	}

	// http post
	public JSONObject doHttpPost(String url, String postData) throws ApiException, JSONException, IOException {
		// A body that is not a JSON object throws JSONException to the caller; only the ErrorCode
		// lookup below is guarded.
		JSONObject result = new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), postData));

		try {

			// getInt throws if ErrorCode is absent or not numeric, and the empty catch then
			// returns the first reply; for example a body of {"success":true} is never retried.
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					// The second reply is returned even if it reports expiry again, so at most two
					// requests go out per call.
					return new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), postData));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	public JSONObject doHttpPost(String url, JSONObject postData) throws ApiException, JSONException, IOException {
		JSONObject result = new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), postData));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					return new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), postData));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	public JSONObject doHttpPost(String url, Map<String, String> params) throws ApiException, JSONException, IOException {
		JSONObject result = new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), params));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					return new JSONObject(executeHttpPost(url, createHeaderWithAuthorization(), params));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	// http get
	public JSONObject doHttpGet(String url, Map<String, String> headers) throws ApiException, JSONException, IOException {
		// The caller's map is passed alongside the authorization headers, and the retry reuses
		// both.
		JSONObject result = new JSONObject(executeHttpGet(url, createHeaderWithAuthorization(), headers));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					return new JSONObject(executeHttpGet(url, createHeaderWithAuthorization(), headers));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	public JSONObject doHttpGetWithHeader(String url) throws ApiException, JSONException, IOException {
		JSONObject result = new JSONObject(executeHttpGet(url, createHeaderWithAuthorization()));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					return new JSONObject(executeHttpGet(url, createHeaderWithAuthorization()));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	public JSONArray doHttpGetWithHeaderToJsonArray(String url) throws ApiException, JSONException, IOException {
		// No expiry check here: the reply is parsed as a top-level array, and an object reply
		// makes the JSONArray constructor throw.
		return new JSONArray(executeHttpGet(url, createHeaderWithAuthorization()));
	}

	public JSONObject doHttpGet(String url) throws ApiException, JSONException, IOException {
		JSONObject result = new JSONObject(executeHttpGet(url, createHeaderWithAuthorization()));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					return new JSONObject(executeHttpGet(url, createHeaderWithAuthorization()));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	public JSONObject doHttpMultipart(String url, Map<String, String> params, Map<String, File> files)
			throws ApiException, JSONException, IOException {
		// Multipart calls build their own headers instead of using createHeaderWithAuthorization,
		// so without a token they still send these two headers rather than null.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Disposition", "form-data");
		headers.put("Accept", "application/json");

		if (hasCredentials()) {
			headers.put("Lang", "en");
			headers.put("Authorization", mToken);
		}

		JSONObject result = new JSONObject(executeHttpMultipart(url, headers, params, files));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					// Rebuilt rather than reused, so the retry reads mToken after getNewSession
					// has run.
					Map<String, String> headers2 = new LinkedHashMap<String, String>();
					headers2.put("Content-Disposition", "form-data");
					headers2.put("Accept", "application/json");

					if (hasCredentials()) {
						headers2.put("Lang", "en");
						headers2.put("Authorization", mToken);
					}

					return new JSONObject(executeHttpMultipart(url, headers2, params, files));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	/**
	 * Same flow as doHttpMultipart, but takes the files as a list instead of a keyed map.
	 */
	public JSONObject doHttpMultipartImages(String url, Map<String, String> params, ArrayList<File> files) throws ApiException, JSONException, IOException {

		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Disposition", "form-data");
		headers.put("Accept", "application/json");

		if (hasCredentials()) {
			headers.put("Lang", "en");
			headers.put("Authorization", mToken);
		}

		JSONObject result = new JSONObject(executeHttpMultipartImages(url, headers, params, files));

		try {
			if (result.getInt("ErrorCode") == Constants.getFAILURE_SESSION_EXPIRED()) {
				if (getNewSession()) {
					Map<String, String> headers2 = new LinkedHashMap<String, String>();
					headers2.put("Content-Disposition", "form-data");
					headers2.put("Accept", "application/json");

					if (hasCredentials()) {
						headers2.put("Lang", "en");
						headers2.put("Authorization", mToken);
					}

					return new JSONObject(executeHttpMultipartImages(url, headers2, params, files));
				}
			}

		} catch (JSONException e) {

		}

		return result;
	}

	// No session renewal is done; callers simply retry the request once.
	private boolean getNewSession() throws ApiException, JSONException, IOException {
		return true;
	}
}
