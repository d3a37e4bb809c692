/*
 * Base for backend calls: subclasses supply the HTTP method, path, JSON payload and response
 * parser, and this class assembles the URL and body. The URL joins base URL, path and optional
 * query string with no separator, so the base URL needs its trailing slash. The body wraps the
 * subclass payload under "data" and is cached until a setter that changes its inputs clears it.
 */
package com.pelvatix.sdk.android.backend;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {
	private static final org.slf4j.Logger logger = com.pelvatix.sdk.android.events.LoggerFactory.getLogger(Request.class);

	private String baseUrl;
	private String instanceId;
	private String uaReleaseId;
	private String cachedBody;
	private String sessionAccessToken;
	
	protected Request(String sessionAccessToken) {
		this.sessionAccessToken = sessionAccessToken;
	}

	void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	protected String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Returns null, after logging, when the joined string is not a valid URL.
	 */
	public URL getUrl() {
		java.net.URL url = null;
		try {
			url = new java.net.URL(buildUrlString());
		} catch (MalformedURLException e) {
			logger.error("MalformedURLException when generating URL", e);
		}
		return url;
	}
	
	private String buildUrlString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl());
		builder.append(getPath());
		builder.append(buildQueryString());
		return builder.toString();
	}

	private String buildQueryString() {
		List<org.apache.http.NameValuePair> queryParams = getQueryParams();
		String result = "";
		if (queryParams != null) {
			// format applies form encoding to names and values, so a token "a b" becomes
			// sessionAccessToken=a+b.
			result = "?"
					+ URLEncodedUtils.format(queryParams, "UTF-8");
		}
		return result;
	}
	

	/**
	 * returns additional query params required for a specific request (this method is returning null per default)
	 */
	protected List<org.apache.http.NameValuePair> getQueryParams() {
		return null;
	}

	/**
	 * returns a list with the default query params required for most requests
	 */
	protected List<org.apache.http.NameValuePair> getDefaultQueryParams() {
		List<org.apache.http.NameValuePair> result = new ArrayList<org.apache.http.NameValuePair>(1);
		result.add(new BasicNameValuePair("sessionAccessToken", getSessionAccessToken()));
		return result;
	}
	
	public String getContentType() {
		return "application/json;charset=UTF-8";
	}
	
	public abstract HttpMethod getMethod();
	
	public abstract BackendResponse getResponseParser();

	protected abstract String getPath();
	
	protected abstract JSONObject buildJsonBody() throws JSONException;
	
	/**
	 * Synchronized with clearCachedBody so the body is built once between changes; the setters
	 * clear it so the next call rebuilds with the new values.
	 */
	public synchronized String getBody() {
		if (cachedBody == null) {
			cachedBody = buildBodyString();
		}

		return cachedBody;
	}
	
	private String buildBodyString() {
		JSONObject body = new JSONObject();
		try {
			// If buildJsonBody throws, the error is logged and the body is returned without a data
			// key.
			body.put("data", buildJsonBody());
		} catch (JSONException e) {
			logger.error("JSONException when generating body", e);
		}
		
		return body.toString();
	}

	protected JSONObject createJsonBody() throws JSONException {
		JSONObject body = new JSONObject();
		// putOpt leaves the token out when it is null.
		body.putOpt("sessionAccessToken", getSessionAccessToken());
		return body;
	}
	
	protected String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
		clearCachedBody();
	}

	String getUaReleaseId() {
		return uaReleaseId;
	}
	
	protected void setUaReleaseId(String uaReleaseId) {
		this.uaReleaseId = uaReleaseId;
		clearCachedBody();
	}

	String getSessionAccessToken() {
		return sessionAccessToken;
	}

	public final void setAuthToken(String sessionAccessToken) {
		this.sessionAccessToken = sessionAccessToken;
		clearCachedBody();
	}
	
	protected synchronized void clearCachedBody() {
		this.cachedBody = null;
	}

	public Map<String, String> getHeaders() {
		return new HashMap<String, String>(0);
	}

	@Override
	public String toString() {
		// Shows cachedBody as it stands, which is null until getBody has run.
		return "BackendRequest{" + "URL='" + buildUrlString() + ", body='" + cachedBody + '\'' + '}'; 
	}
}
