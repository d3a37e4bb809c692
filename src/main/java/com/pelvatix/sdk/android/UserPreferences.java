package com.pelvatix.sdk.android;

/**
 * Stores and returns the current session's token and id.
 */
interface UserPreferences {
	void setSessionToken(String token);
	void setSessionId(String sessionId);
	String getSessionId();
	void clearSession();
	String getSessionToken();

}
