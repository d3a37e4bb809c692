/*
 * Creates a RequestExecutor whose SDK version comes from BuildInfo.getVersionCode, so callers pass
 * only the agent, base URL and release string.
 */
package com.pelvatix.sdk.android.backend;

public class RequestFactory {
    public RequestExecutor create(String userAgent, String baseUrl, String userAgentRelease) {
        return new RequestExecutor(userAgent, baseUrl, com.pelvatix.sdk.android.BuildInfo.getVersionCode(), userAgentRelease);
    }
}
