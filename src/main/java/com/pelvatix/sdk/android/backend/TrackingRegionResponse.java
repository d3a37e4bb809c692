package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps every parsed entry in UpdateRegionBitplace. Plain pelvatix and beacons differ only in the
 * wrapped type.
 */
public class TrackingRegionResponse extends RegionResponse {

	@Override
	protected Object parseBitplace(JSONObject bitplaceData, String language) throws JSONException {
		return createBitplace(bitplaceData, language);
	}

	@Override
	protected Object parseBeacon(JSONObject bitplaceData, String language) throws JSONException {
		return createBeaconBitplace(bitplaceData, language);
	}

	/**
	 * @param bitplaceData
	 *            The bitplace as JSONObject.
	 * @param language			
	 * 			  The language.
	 * @return A Bitplace DTO instance representing the given JSON data.
	 */
	protected UpdateRegionBitplace createBitplace(JSONObject bitplaceData, String language) throws JSONException {
		UpdateRegionBitplace bitplace = new UpdateRegionBitplace(new Bitplace());
		bitplace.readFromJson(bitplaceData);
		// The label comes from getLanguage(), which RegionRequest.buildJsonBody sets to
		// getContent(). It stays null if the body was never built.
		bitplace.getBitplace().setLabel(getLanguage());
		return bitplace;
	}

	protected UpdateRegionBitplace createBeaconBitplace(JSONObject bitplaceData, String language) throws JSONException {
		UpdateRegionBitplace bitplace = new UpdateRegionBitplace(new BeaconBitplace());
		bitplace.readFromJson(bitplaceData);
		bitplace.getBitplace().setLabel(getLanguage());
		return bitplace;
	}
	
	/**
	 * Parses both lists on first use. A malformed reply yields empty lists, not an exception.
	 */
	public TrackingRegion getTrackingRegion()
	{
		return new TrackingRegion(getPelvatix(), getBeacons(), getLatitude(), getLongitude(), getRadius());
	}
	
}
