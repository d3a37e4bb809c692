/*
 * Collects the beacon UUID strings from the reply's data.beaconUUIDs object, with the own list
 * before the foreign list.
 */
package com.pelvatix.sdk.android.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconUuidsResponse extends BackendResponse {

	public List<String> getResult() {
		List<String> uuids;
		try
		{
			JSONObject uuidData = getData().getJSONObject("beaconUUIDs");
			// optJSONArray gives null for a missing list, so either list may be absent; the
			// capacity sum then counts it as zero.
			JSONArray own = uuidData.optJSONArray("own");
			JSONArray foreign = uuidData.optJSONArray("foreign");
			int lenOwn = own != null ? own.length() : 0;
			int lenForeign = foreign != null ? foreign.length() : 0;
			uuids = new ArrayList<String>(lenForeign + lenOwn);
			addUuids(own, uuids);
			addUuids(foreign, uuids);
		}
		catch (JSONException e) {
			logJsonError(e);
			// A missing data or beaconUUIDs object gives an immutable empty list, so callers must
			// not add to the result.
			uuids = Collections.emptyList();
		}
		return uuids;
	}

	private void addUuids(JSONArray arr, List<String> uuids) {
		if (arr != null) {
			// Entries are appended in array order after whatever the list already holds.
			for (int i = 0, len = arr.length(); i < len; i++ ) {
				String uuid = arr.optJSONObject(i).optString("uuid");
				if (uuid != null) {
					uuids.add(uuid);
				}
			}
		}
	}
	
}
