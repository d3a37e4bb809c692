/*
 * Base for POST requests that ask for the content around a point. Latitude, longitude and radius
 * go into the body as strings, along with a content value from the subclass, and a flags int may
 * add a region type. Building the body also copies the coordinates, radius and content onto the
 * subclass's RegionResponse, so the parsed reply knows which area it describes. buildJsonBody
 * therefore has to run before the response's getters are read.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.BitFlags;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegionRequest extends Request {

    @Override
    public BackendResponse getResponseParser() {
	return getRegionResponse();
    }

    public abstract RegionResponse getRegionResponse();

    private double latitude;

    private double longitude;

    private double radius;

    /**
     * Bit flags tested through BitFlags; fixed at construction, unlike the coordinates.
     */
    private final int type;

    public RegionRequest(String sessionAccessToken, double latitude, double longitude, double radius, int type) {
	super(sessionAccessToken);
	setLatitude(latitude);
	setLongitude(longitude);
	setRadius(radius);
	this.type = type;
    }

    @Override
    public HttpMethod getMethod() {
	return HttpMethod.POST;
    }

    @Override
    protected JSONObject buildJsonBody() throws JSONException {
	JSONObject json = createJsonBody();

	// Doubles are sent as strings, so 52.52 becomes "52.52".
	json.putOpt("latitude", String.valueOf(latitude));
	json.putOpt("longitude", String.valueOf(longitude));
	json.putOpt("radius", String.valueOf(radius));
	json.putOpt("content", getContent());

	String type = null;
	// Zero or both flags leave "type" out. Otherwise the geofence flag gives GEOFENCE and the
	// beacon flag gives BEACON.
	if (!BitFlags.isZero(this.type) && !BitFlags.matchesBoth(this.type)) {
	    if (BitFlags.hasGeofenceFlag(this.type)) {
		type = "GEOFENCE";
	    }
	    else if (BitFlags.hasBeaconFlag(this.type)) {
		type = "BEACON";
	    }
	}
	if (type != null) {
	    json.put("type", type);
	}

	// Because the values are copied here rather than in the constructor, setters called after
	// construction show up in both the body and the response.
	getRegionResponse().setLatitude(latitude).setLongitude(longitude).setRadius(radius).setLanguage(getContent());

	return json;
    }

    protected abstract String getContent();

    public void setLatitude(double latitude) {
	this.latitude = latitude;
    }
    public void setLongitude(double longitude) {
	this.longitude = longitude;
    }

    protected double getLatitude() {
	return latitude;
    }

    protected double getLongitude() {
	return longitude;
    }

    public void setRadius(double radius) {
	this.radius = radius;
    }
}
