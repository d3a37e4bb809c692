/*
 * Describes a GET call to the uam/getPelvatixApplicationToken path with no JSON body and only the
 * default query parameters. It keeps one ApplicationTokenResponse, created with the request, which
 * is both the parser handed out by getResponseParser() and the result object returned by
 * getResponse().
 */
package com.pelvatix.sdk.android.backend;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ApplicationTokenRequest extends Request {

    protected ApplicationTokenResponse tokenResponse = new ApplicationTokenResponse();

    /**
     * The parser is the same instance every time, so the parsed data stays readable through
     * getResponse() after the call.
     */
    @Override
    public BackendResponse getResponseParser() {
        return getResponse();
    }

    public ApplicationTokenRequest(String accessToken) {
        super(accessToken);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "uam/getPelvatixApplicationToken";
    }

    @Override
    protected JSONObject buildJsonBody() {
        return null;
    }

    @Override
    protected List<NameValuePair> getQueryParams() {
        return getDefaultQueryParams();
    }

    public ApplicationTokenResponse getResponse() {
        return tokenResponse;
    }

}
