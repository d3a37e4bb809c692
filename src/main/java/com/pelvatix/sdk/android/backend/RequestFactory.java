package com.pelvatix.sdk.android.backend;

/**
 * Each call returns a new executor; no state is shared between them.
 */
public class RequestFactory {
    public RequestExecutor createExecutor(String baseUrl, long sdkVersion, String userAgentRelease) {
        return new RequestExecutor(baseUrl, sdkVersion, userAgentRelease);
    }
}
