/*
 * Sends the device push token to uam/confirmPushNotification by POST on top of the base body. The
 * reply is parsed into a ConfirmPushResponse.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPushRequest extends Request {
	
	private ConfirmPushResponse response = new ConfirmPushResponse();
	
	private String deviceToken;
	
	public ConfirmPushRequest(String sessionAccessToken, String deviceToken) {
		super(sessionAccessToken);
		this.deviceToken = deviceToken;
	}
	
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
	
    @Override
    protected String getPath() {
    	return "uam/confirmPushNotification";
    }
    

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		// putOpt leaves deviceToken out of the body when it is null, rather than sending a JSON
		// null.
		json.putOpt("deviceToken", deviceToken);

		return json;
	}
	
    @Override
    public BackendResponse getResponseParser() {
    	return response;
    }
    
}
