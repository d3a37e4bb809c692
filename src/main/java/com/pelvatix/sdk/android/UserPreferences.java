package com.pelvatix.sdk.android;

/**
 * Stores and returns the obtained push token and the one registered with the backend.
 */
interface UserPreferences {
	void setPushToken(String token);
	void setRegisteredPushToken(String pushToken);
	String getPushToken();
	void resetRegisteredPushToken();
	String getRegisteredPushToken();

}
