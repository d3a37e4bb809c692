package com.pelvatix.sdk.android;

/**
 * Stores and returns the current session's token and id.
 */
interface UserPreferences {
	void setPushToken(String token);
	void setRegisteredPushToken(String sessionId);
	String getPushToken();
	void resetRegisteredPushToken();
	String getRegisteredPushToken();

}
