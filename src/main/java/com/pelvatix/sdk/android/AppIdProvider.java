package com.pelvatix.sdk.android;

/**
 * Gives the id that requests are made for: the session access token of the registration.
 */
interface AppIdProvider {
	String getAppId();
}
