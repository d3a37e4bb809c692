package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves a count of messages from the server
 */
public class GetInboxMessageCountRequest extends Request {
	protected InboxMessageCountResponse response = new InboxMessageCountResponse();
	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken
	 *            session access token
	 */
	public GetInboxMessageCountRequest(String sessionAccessToken) {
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
		return "mes/getInboxMessageCount";
	}

	/**
	 * Payload holds only the session token, which Request wraps as {"data": {...}}.
	 */
	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		return createJsonBody();
	}
	
	public InboxMessageCountResponse getResponse() {
		return response;
	}
}
