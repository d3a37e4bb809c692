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
	 * The language argument is accepted but not used by either parser here.
	 */
	@Override
	protected Object parseBitplace(JSONObject json, String language)
			throws JSONException {
		return parseStandardBitplace(json, language);
	}
	
	@Override
	protected Object parseBeacon(JSONObject json, String language)
			throws JSONException {
		return parseBeaconBitplace(json, language);
	}

	protected Bitplace parseStandardBitplace(JSONObject json, String language) throws JSONException {
		Bitplace result = Bitplace.fromJson(json);
		// Each parsed bitplace is labelled with the requested detail level; beacons get the same
		// treatment.
		result.setLabel(getLanguage());
		return result;
	}

	protected Bitplace parseBeaconBitplace(JSONObject json, String language) throws JSONException {
		BeaconBitplace result = new BeaconBitplace();
		result.readFromJson(json);
		result.setLabel(getLanguage());
		return result;
	}
}
