package com.pelvatix.sdk.android;

/**
 * Read access to registration credentials, plus storing and removing string values.
 */
interface RegistrationInfo {
	public String getApiKey();
	public String getClientId();
	public String getUserToken();
	public void putString(String string, String clientId);
	public void removeString(
			String clientToken);
	public boolean isEnabled();
}
