/*
 * Sends a bitplace to bm/createBitplace by POST, letting the bitplace write its own fields into
 * the base JSON body, and reads the new id through an IdResponse.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateBitplaceRequest extends Request {

	protected IdResponse response = new IdResponse();

	public CreateBitplaceRequest(String sessionAccessToken, Bitplace bitplace) {
		super(sessionAccessToken);
		setBitplace(bitplace);
	}

	/**
	 * Read only when buildJsonBody runs, so a setBitplace call before execution changes what is
	 * sent. It must be non-null by then.
	 */
	protected Bitplace bitplace;

    @Override
    public BackendResponse getResponseParser() {
    	return getResponse();
    }
	
    @Override
    protected String getPath() {
    	return "bm/createBitplace";
    }
    

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
    
	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		bitplace.writeToJson(json);

		return json;
	}

	public IdResponse getResponse() {
		return response;
	}

	public void setBitplace(Bitplace bitplace) {
		this.bitplace = bitplace;
	}
}
