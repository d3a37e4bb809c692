/*
 * One error entry from a reply, read from JSON with defaults for missing fields, which can say
 * whether its code is one treated as recoverable.
 */
package com.pelvatix.sdk.android.backend;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ResponseError {

	/**
	 * The fixed codes for which isRecoverable is true; BackendResponse.isUnauthorized relies on
	 * them.
	 */
	private static final Set<Integer> recoverableCodes;

	static {
		recoverableCodes = new HashSet<Integer>();
		recoverableCodes.add(10010);
		recoverableCodes.add(10011);
	}

	public ResponseError(JSONObject json) {
		// optInt gives 0 and optString gives an empty string for a missing field.
		code = json.optInt("code");
		message = json.optString("message");
		type = json.optString("type");
	}

	private int code;

	private String type;

	private String message;

	public int getCode() {
		return code;
	}

	public boolean isRecoverable() {
		return recoverableCodes.contains(getCode());
	}

	@Override
	public String toString() {
		return String.format("ResponseError [code=%s, message=%s, type=%s]", code, message, type);
	}
}
