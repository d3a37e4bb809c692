/*
 * Fetches UA preference settings with a GET, sending no JSON body and passing the session token in
 * the query string.
 */
package com.pelvatix.sdk.android.backend;

import java.util.List;

import org.json.JSONObject;

public class GetUaPreferenceSettingsRequest extends Request {
	protected UaPreferenceSettingsResponse response = new UaPreferenceSettingsResponse();
	
	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	public GetUaPreferenceSettingsRequest(String sessionAccessToken) {
		super(sessionAccessToken);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	protected String getPath() {
		return "uam/customerUaPreferenceSettings";
	}

	@Override
	protected JSONObject buildJsonBody() {
		// A GET carries no payload here, so null is returned.
		return null;
	}

	@Override
	protected List<org.apache.http.NameValuePair> getQueryParams() {
		// Adds only the session token, so the URL ends with ?sessionAccessToken= followed by the
		// URL-encoded token.
		return getDefaultQueryParams();
	}
	
	public UaPreferenceSettingsResponse getResponse() {
		return response;
	}
}
