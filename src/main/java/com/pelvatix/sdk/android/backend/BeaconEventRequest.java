/*
 * Builds a POST to tm/beaconEvent that reports an entry event at one beacon, identified by UUID,
 * major and minor. It pairs the request with a BeaconEventResponse made for the same beacon. The
 * executor fills that response through getResponseParser, and getResponse hands back the same
 * instance so the caller can read the result.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.BeaconKey;
import com.pelvatix.sdk.android.datatypes.EventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 *   "uuid": "string",
 *   "major": 0,
 *   "minor": 0,
 *   "eventType": "BitplaceIN",
 *   "content": "FULL"
 * }
 *
 */
public class BeaconEventRequest extends Request {

	private final BeaconKey beacon;

	/**
	 * Created once in the constructor, so the executor and callers of getResponse share one
	 * instance.
	 */
	private final BeaconEventResponse response;

	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	public BeaconEventRequest(String sessionAccessToken, BeaconKey beacon) {
		super(sessionAccessToken);
		this.beacon = beacon;
		response = new BeaconEventResponse(beacon);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		return "tm/beaconEvent";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject json = createJsonBody();

		// eventType is always BitplaceIN and content is always "FULL". putOpt skips any key whose
		// value is null, for example a beacon without a UUID.
		json.putOpt("eventType", EventType.BitplaceIN.name());
		json.putOpt("uuid", beacon.getProximityUuid());
		json.putOpt("major", beacon.getMajor());
		json.putOpt("minor", beacon.getMinor());
		json.putOpt("content", "FULL");

		return json;
	}

	public BeaconEventResponse getResponse() {
		return response;
	}

}
