package com.pelvatix.sdk.android;

/**
 * Read access to registration credentials, plus storing and removing string values.
 */
interface RegistrationInfo extends ApiInfo {
	public String getApiKey();
	public String getClientId();
	public String getReleaseId();
	public String getRegistrationId();
	public void setRegistrationId(
			String clientToken);
	public boolean isEnabled();
	public void setRegistered(String instanceId, String customerId);
}
