package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser implementation for {@link GetPelvatixWithinRegionRequest}
 */
public class PelvatixWithinRegionResponse extends RegionResponse {
	/**
	 * The etag is accepted but not used by either parser here.
	 */
	@Override
	protected Object parseBitplace(JSONObject json, String etag)
			throws JSONException {
		return parseStandardBitplace(json, etag);
	}
	
	@Override
	protected Object parseBeacon(JSONObject json, String etag)
			throws JSONException {
		return parseBeaconBitplace(json, etag);
	}

	protected Bitplace parseStandardBitplace(JSONObject json, String etag) throws JSONException {
		Bitplace result = Bitplace.fromJson(json);
		// Each parsed bitplace is labelled with the requested detail level; beacons get the same
		// treatment.
		result.setLabel(getLanguage());
		return result;
	}

	protected Bitplace parseBeaconBitplace(JSONObject json, String etag) throws JSONException {
		BeaconBitplace result = new BeaconBitplace();
		result.readFromJson(json);
		result.setLabel(getLanguage());
		return result;
	}
}
