package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the full message from the server
 */
public class GetMessageRequest extends Request {
	protected MessageResponse response = new MessageResponse();
	private long messageId;

	/**
	 * Creates a new message request instance
	 * @param sessionAccessToken session access token
	 * @param messageId message identifier
	 */
	public GetMessageRequest(String sessionAccessToken, long messageId) {
		super(sessionAccessToken);
		this.messageId = messageId;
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
		return "mes/getMessage";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		// Sent as a decimal string, e.g. 42 becomes "42".
		result.put("messageId", String.valueOf(messageId));
		return result;
	}

	public MessageResponse getResponse() {
		return response;
	}
}
