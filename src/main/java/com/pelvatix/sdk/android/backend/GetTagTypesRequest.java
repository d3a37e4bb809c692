package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the a list of tag types from the backend server.
 */
public class GetTagTypesRequest extends Request {
	protected TagTypesResponse response = new TagTypesResponse();
	
	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken
	 *            session access token
	 */
	public GetTagTypesRequest(String sessionAccessToken) {
		super(sessionAccessToken);
	}

	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		return "bm/getTagTypes";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		// POST whose payload holds only the session token.
		return createJsonBody();
	}
	
	public TagTypesResponse getResponse() {
		return response;
	}
}
