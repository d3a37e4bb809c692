/*
 * Reuses the create request's body and IdResponse but posts to bm/updateBitplace and adds the
 * bitplace's id to the body.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBitplaceRequest extends CreateBitplaceRequest {

	protected UpdateBitplaceResponse updateResponse = new UpdateBitplaceResponse();
	
	public UpdateBitplaceRequest(String sessionAccessToken, Bitplace bitplace) {
		super(sessionAccessToken, bitplace);
	}

    @Override
    protected String getPath() {
    	return "bm/updateBitplace";
    }
    

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
    
	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = super.buildJsonBody();

		// Added after the bitplace writes its fields, so this string id, "15" for 15, replaces any
		// id key the bitplace wrote.
		json.putOpt("id", String.valueOf(bitplace.getBitplaceId()));

		return json;
	}
}
