package com.pelvatix.sdk.android.backend;

/**
 * request types enums
 */
public enum HttpMethod {
	/**
	 * Each Request subclass picks one of these through getMethod().
	 */
	GET, POST;
}
