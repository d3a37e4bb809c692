package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves all tags associated with the given tag type identifier.
 */
public class GetTagsByTagTypeRequest extends Request {
	protected long tagTypeId;
	protected TagsResponse response = new TagsResponse();

	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken session access token
	 * @param tagTypeId tag type identifier
	 */
	public GetTagsByTagTypeRequest(String sessionAccessToken, long tagTypeId) {
		super(sessionAccessToken);
		setTagTypeId(tagTypeId);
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
		return "bm/getTagsByTagType";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		// Sent as a decimal string; putOpt never skips it, since String.valueOf never returns null
		// here.
		result.putOpt("id", String.valueOf(tagTypeId));
		return result;
	}

	public TagsResponse getResponse() {
		return response;
	}

	/**
	 * Does not clear the cached body, so changes after getBody() are not reflected.
	 */
	public void setTagTypeId(long tagTypeId) {
		this.tagTypeId = tagTypeId;
	}
}
