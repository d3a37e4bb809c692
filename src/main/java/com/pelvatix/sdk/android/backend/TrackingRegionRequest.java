/*
 * Region request to tm/updateTrackingRegion with content "FULL", whose reply goes into a
 * TrackingRegionResponse. It also sends the current position in an X-BP-LOC header.
 */
package com.pelvatix.sdk.android.backend;

import java.util.HashMap;
import java.util.Map;

public class TrackingRegionRequest extends RegionRequest {

	/**
	 * Returned from both getResponseParser and getRegionResponse, so the executor fills the same
	 * object that buildJsonBody sets the coordinates on.
	 */
	protected TrackingRegionResponse response = new TrackingRegionResponse();

    @Override
    public BackendResponse getResponseParser() {
    	return getTrackingRegionResponse();
    }
    
    @Override
    public RegionResponse getRegionResponse() {
    	return getTrackingRegionResponse();
    }

	public TrackingRegionRequest(String sessionAccessToken, double latitude, double longitude, double radius, int type) {
		super(sessionAccessToken, latitude, longitude, radius, type);
	}

    @Override
    protected String getPath() {
    	return "tm/updateTrackingRegion";
    }
    
    public TrackingRegionResponse getTrackingRegionResponse() {
		return response;
	}

	@Override
	protected String getContent()
	{
		return "FULL";
	}

	/**
	 * The latitude and longitude each get six decimals, e.g. "52.520000, 13.405000".
	 */
	@Override
	public Map<String, String> getHeaders() {
        // A new map on each call, so changes a caller makes do not carry over to later requests.
        Map<String, String> headers = new HashMap<String, String>(1);

        headers.put("X-BP-LOC", String.format("%f, %f", getLatitude(), getLongitude()));

        return headers;
    }
}
