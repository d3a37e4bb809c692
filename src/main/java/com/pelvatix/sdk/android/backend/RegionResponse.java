/*
 * Parses a region reply into two lists of T, one from data.pelvatixDtoList and one from
 * data.beaconsDtoList, each built by a subclass method per entry, plus a combined list. Each list
 * is parsed on first request and cached, and reset clears all three caches whenever a new body is
 * set. The coordinates, radius and language are not parsed from the reply; the request sets them
 * when it builds its body. The setters return this so they can be chained.
 */
package com.pelvatix.sdk.android.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegionResponse<T> extends BackendResponse {

    private double latitude;

    private double longitude;

    private double radius;
    private List<T> pelvatix;

    private List<T> beacons;

    private ArrayList<T> allPelvatix;

    private String language;

    public RegionResponse<T> setLatitude(double latitude) {
	this.latitude = latitude;
	return this;
    }

    public double getLatitude() {
	return latitude;
    }

    public RegionResponse<T> setLongitude(double longitude) {
	this.longitude = longitude;
	return this;
    }

    public double getLongitude() {
	return longitude;
    }

    public RegionResponse<T> setRadius(double radius) {
	this.radius = radius;
	return this;
    }

    public double getRadius() {
	return radius;
    }

    public RegionResponse<T> setLanguage(String language)
    {
    	this.language = language;
    	return this;
    }

    public String getLanguage()
    {
		return language;
    }

    /**
     * Called once per array element with the language set on this response. A JSONException from
     * it drops the whole list.
     */
    protected abstract T parseBitplace(JSONObject bitplaceData, String language) throws JSONException;

    public List<T> getPelvatix() {
	List<T> pelvatix;

	// A cached list is returned as is, so every caller gets the same instance.
	if (this.pelvatix != null) {
	    pelvatix = this.pelvatix;
	}
	else
	{
	    try {
		JSONArray bitplaceArray = getData().getJSONArray("pelvatixDtoList");
		int len = bitplaceArray.length();
		pelvatix = new ArrayList<T>(len);
		for (int i = 0; i < len; i++) {
		    T item = parseBitplace(bitplaceArray.getJSONObject(i), language);
		    pelvatix.add(item);
		}
		this.pelvatix = pelvatix;
	    }
	    catch (JSONException e) {
		logJsonError(e);
		pelvatix = new ArrayList<T>(0);
	    }
	}
	return pelvatix;
    }

    protected abstract T parseBeacon(JSONObject beaconData, String language) throws JSONException;

    public List<T> getBeacons() {
	List<T> beacons;

	if (this.beacons != null) {
	    beacons = this.beacons;
	}
	else
	{
	    try {
		JSONArray beaconArray = getData().getJSONArray("beaconsDtoList");
		int len = beaconArray.length();
		beacons = new ArrayList<T>(len);
		for (int i = 0; i < len; i++) {
		    T item = parseBeacon(beaconArray.getJSONObject(i), language);
		    beacons.add(item);
		}
		this.beacons = beacons;
	    }
	    catch (JSONException e) {
		logJsonError(e);
		beacons = new ArrayList<T>(0);
	    }
	}
	return beacons;
    }

    public ArrayList<T> getAllPelvatix() {
	ArrayList<T> all;

	if (allPelvatix != null) {
	    all = allPelvatix;
	}
	else
	{
	    List<T> pelvatix = getPelvatix();
	    List<T> beacons = getBeacons();
	    // Pelvatix come first, then beacons. The combined list is cached even if a part came back
	    // empty after an error.
	    all = new ArrayList<T>(pelvatix.size() + beacons.size());
	    all.addAll(pelvatix);
	    all.addAll(beacons);
	    allPelvatix = all;
	}

	return all;
    }

    /**
     * Called from setResponseBody; without it, lists parsed from an earlier body would outlive the
     * new one.
     */
    @Override
    protected void reset() {
	super.reset();
	pelvatix = null;
	beacons = null;
	allPelvatix = null;
    }
}
