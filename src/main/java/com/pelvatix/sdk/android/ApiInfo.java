package com.pelvatix.sdk.android;

/**
 * Where the backend is: the base URL that request paths are appended to.
 */
interface ApiInfo {
	String getBaseApiUrl();
}
