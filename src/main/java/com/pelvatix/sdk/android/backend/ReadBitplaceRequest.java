/*
 * Requests one bitplace by id from bm/readBitplace by POST. The id goes to the request for the
 * body and to its ReadBitplaceResponse, which sets it on the parsed result.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadBitplaceRequest extends Request {

	protected ReadBitplaceResponse response = new ReadBitplaceResponse();

	public ReadBitplaceRequest(String sessionAccessToken, long bitplaceId) {
		super(sessionAccessToken);
		setBitplaceId(bitplaceId);
		// Without this, the parsed Bitplace would carry the response's default id of 0. A later
		// setBitplaceId changes only the body, not the id the response sets.
		response.setBitplaceId(bitplaceId);
	}

	protected long bitplaceId;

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
    	return "bm/readBitplace";
    }
    

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		// The id is sent as a string, so 7 becomes "7".
		json.putOpt("id", String.valueOf(bitplaceId));

		return json;
	}
	
    public ReadBitplaceResponse getResponse() {
    	return response;
    }

	public void setBitplaceId(long bitplaceId) {
		this.bitplaceId = bitplaceId;
	}
}
