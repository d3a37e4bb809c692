/*
 * Holds the HTTP status and raw body of one backend reply, and reads its JSON envelope only when
 * it is first needed. setResponseBody stores the text, drops the cached JSONObject and calls the
 * reset hook so subclasses can drop their own parsed data. getJson then parses once and reuses the
 * result. The public accessors for the session token and the error list catch JSONException, log
 * it and fall back to an empty string or an empty array. isSuccess and isUnauthorized build on
 * these to classify the reply.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

import com.pelvatix.sdk.android.events.LoggerFactory;

public class BackendResponse {

	private static final Logger logger = LoggerFactory.getLogger(BackendResponse.class);

	private int httpStatus;

	private String responseBody;

	private JSONObject json;

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getResponseBody() {
		// An unset body reads as an empty string, so getJson on such a response ends in a
		// JSONException rather than a null dereference.
		return responseBody != null ? responseBody : "";
	}

	public void setResponseBody(String responseString) {
		this.responseBody = responseString;
		// Clearing the cache forces getJson to parse the new body; without it, a parse of an
		// earlier body would survive a second call here.
		json = null;
		reset();
	}

	/**
	 * Runs on every new body; subclasses override it to clear data they parsed from the previous
	 * body.
	 */
	protected void reset() {
	}

	/**
	 * Synchronized so that two threads calling at once do not both parse the body.
	 */
	protected synchronized JSONObject getJson() throws JSONException {
		if (json == null) {
			json = new JSONObject(getResponseBody());
		}
		return json;
	}

	protected JSONObject getData() throws JSONException {
		return getJson().getJSONObject("data");
	}

	protected String getStatus() {
		try {
			return getJson().getString("status");
		}
		catch (JSONException e) {
			logJsonError(e);
			return "";
		}
	}

	public String getSessionToken() {
		try {
			return getData().getString("sessionAccessToken");
		}
		catch (JSONException e) {
			logJsonError(e);
			return "";
		}
	}

	/**
	 * Requires a 2xx status and a status field other than "ResponseError". For example, 200 with
	 * "ResponseError" gives false, while 200 with an unparsable body gets "" from getStatus and
	 * gives true.
	 */
	public boolean isSuccess() {
		boolean success = false;
		if (httpStatus >= 200 && httpStatus < 300) {
			String status = getStatus();
			if (status != null) {
				success = !"ResponseError".equals(status);
				success = success || "ResponseOk".equals(status);
			}
		}
		return success;
	}

	protected void logJsonError(JSONException e) {
		logger.error("JSONException when parsing response", e);
	}

	/**
	 * Reads data.ResponseErrorMessage. A missing data object or array, or any entry that is not an
	 * object, yields an empty array rather than a partial one.
	 */
	public ResponseError[] getErrors() {
		ResponseError[] errors;
		try {
			JSONArray errorJSON = getData().getJSONArray("ResponseErrorMessage");
			int len = errorJSON.length();
			errors = new ResponseError[len];
			for (int i = 0; i < len; i++) {
				errors[i] = new ResponseError(errorJSON.getJSONObject(i));
			}
		}
		catch (JSONException e) {
			logJsonError(e);
			errors = new ResponseError[0];
		}
		return errors;
	}

	/**
	 * True only for a failed reply with at least one error whose code ResponseError treats as
	 * recoverable; the errors of a successful reply are never read.
	 */
	public boolean isUnauthorized() {
		boolean retry = false;
		if (!isSuccess()) {
			ResponseError[] errors = getErrors();
			for (ResponseError responseError : errors) {
				if (responseError.isRecoverable()) {
					retry = true;
					break;
				}
			}
		}
		return retry;
	}

	@Override
	public String toString() {
		return "BackendResponse{" + "httpStatusCode=" + httpStatus + ", responseString='" + responseBody
				+ '\'' + '}';
	}
}
