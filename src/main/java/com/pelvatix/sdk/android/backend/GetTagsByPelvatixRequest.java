package com.pelvatix.sdk.android.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves a map of <BitplaceId, List of assigned tags>
 */
public class GetTagsByPelvatixRequest extends Request {
	protected TagsByPelvatixResponse response = new TagsByPelvatixResponse();
	/**
	 * The caller's array is kept, not copied; its contents are read when the body is first built.
	 */
	private final long[] bitplaceIds;

	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken session access token
	 * @param bitplaceIds identifiers sent as "ids"
	 */
	public GetTagsByPelvatixRequest(String sessionAccessToken, long[] bitplaceIds) {
		super(sessionAccessToken);
		this.bitplaceIds = bitplaceIds;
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
		return "bm/getTagsByPelvatix";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		JSONArray idsJson = new JSONArray();
		// IDs go out as JSON numbers. An empty array sends "ids": [], and a null array throws
		// NullPointerException.
		for (long id : bitplaceIds) {
			idsJson.put(id);
		}
		result.putOpt("ids", idsJson);
		return result;
	}

	public TagsByPelvatixResponse getResponse() {
		return response;
	}
}
