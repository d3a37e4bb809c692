package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one event. The reply is read only for success and errors, while parseEvent rebuilds an
 * event from a raw body.
 */
public class BitplaceEventRequest extends Request {

	protected BackendResponse response = new BackendResponse();
	
	private BitplaceEvent event;
	
	public BitplaceEventRequest(String sessionAccessToken, BitplaceEvent bitplaceEvent) {
		super(sessionAccessToken);
		this.event = bitplaceEvent;
	}

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
	
    @Override
    protected String getPath() {
    	return "tm/bitplaceEvent";
    }
    

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		event.writeToJson(json);

		return json;
	}

    @Override
    public BackendResponse getResponseParser() {
    	return response;
    }
    
	/**
	 * 
	 * @param response The server response, not null, must contain the expected structure as produced by the server based on the BitplaceEvent from the request context.
	 * @return The corresponding BitplaceEvent.
	 * @throws JSONException 
	 */
	public static BitplaceEvent parseEvent(String response) throws JSONException {
		// Throws JSONException when the body is not JSON or has no "data" object; nothing is
		// caught here.
		JSONObject json = new JSONObject(response);
		JSONObject data = json.getJSONObject("data");
		
		BitplaceEvent event = new BitplaceEvent();
		event.readFromJson(data);
		return event;
	}
}
