/*
 * Asks bm/getBeaconUUIDs by POST with only the base body from createJsonBody, and parses the reply
 * into its own BeaconUuidsResponse.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconUuidsRequest extends Request {

    /**
     * One instance is returned both to the executor and to callers of getResponse, so results read
     * after execution come from the parsed reply.
     */
    private final BeaconUuidsResponse response = new BeaconUuidsResponse();

    @Override
    public BackendResponse getResponseParser() {
        return getResponse();
    }

    public BeaconUuidsRequest(String sessionAccessToken) {
        super(sessionAccessToken);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "bm/getBeaconUUIDs";
    }

    @Override
    protected JSONObject buildJsonBody() throws JSONException {
        return createJsonBody();
    }

    public BeaconUuidsResponse getResponse() {
        return response;
    }

}
