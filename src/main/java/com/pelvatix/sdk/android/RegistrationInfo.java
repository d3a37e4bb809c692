/*
 * Adds registration credentials, release and registration ids, and registration state to the API
 * information.
 */
package com.pelvatix.sdk.android;

interface RegistrationInfo extends ApiInfo {
	public String getCustomerSecret();
	public String getCustomerId();
	public String getReleaseId();
	public String getRegistrationId();
	public void setRegistrationId(
			String instanceId);
	public boolean isRegistrationOutdated();
	public void setRegistered(String releaseId, String customerId);
}
