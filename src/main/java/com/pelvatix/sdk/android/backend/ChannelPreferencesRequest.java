/*
 * Describes a GET call to uam/retrieveChannelPreferences with no JSON body and the default query
 * parameters. The single ChannelPreferencesResponse created with the request is the parser that
 * getResponseParser() hands out, so once it has been filled, getResponse().getResult() builds the
 * ChannelPreferences from that data.
 */
package com.pelvatix.sdk.android.backend;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ChannelPreferencesRequest extends Request {

    protected ChannelPreferencesResponse channelPreferencesResponse = new ChannelPreferencesResponse();

    /**
     * Returns the same response instance that getResponse() exposes.
     */
    @Override
    public BackendResponse getResponseParser() {
        return getResponse();
    }

    public ChannelPreferencesRequest(String accessToken) {
        super(accessToken);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "uam/retrieveChannelPreferences";
    }

    @Override
    protected JSONObject buildJsonBody() {
        return null;
    }

    @Override
    protected List<NameValuePair> getQueryParams() {
        return getDefaultQueryParams();
    }

    public ChannelPreferencesResponse getResponse() {
        return channelPreferencesResponse;
    }

}
