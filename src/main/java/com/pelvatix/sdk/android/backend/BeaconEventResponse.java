/*
 * Turns a beacon event reply into a BeaconBitplace, filling it from the data object and then
 * setting its identity from the beacon held since construction.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.BeaconKey;
import com.pelvatix.sdk.android.datatypes.BeaconBitplace;

import org.json.JSONException;

public class BeaconEventResponse extends BackendResponse {

	private final BeaconKey beacon;

	public BeaconEventResponse(BeaconKey beacon) {
		super();
		this.beacon = beacon;
	}

	/**
	 * On a parse failure, the empty or partly filled BeaconBitplace is still returned; the
	 * identity and label steps are skipped because they follow readFromJson.
	 */
	public BeaconBitplace getResult() {
		BeaconBitplace bitplace = new BeaconBitplace();
		try {
			bitplace.readFromJson(getData());
			bitplace.setUuid(beacon.getProximityUuid());
			bitplace.setMajor(beacon.getMajor());
			bitplace.setMinor(beacon.getMinor());
			bitplace.setLabel("FULL");
		} catch (JSONException e) {
			logJsonError(e);
		}
		return bitplace;
	}

}
