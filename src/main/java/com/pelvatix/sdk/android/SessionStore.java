/*
 * Holds the session values that PelvatixClient writes after registration and reads for each
 * request.
 */
package com.pelvatix.sdk.android;

interface SessionStore {
	void setAppId(String session);

	void setApplicationToken(String token);

	String getToken();

	boolean isRegistered();
}
