/*
 * Builds the registration body for uam/registerUa from fields held by AbstractRegisterUaRequest
 * plus the instance id set on Request.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request object for API method "uam/registerUa"
 */
public class RegisterUaRequest extends AbstractRegisterUaRequest {
	public RegisterUaRequest(String sessionAccessToken, String uaReleaseId,
			String customerId, String customerSecret, String deviceToken,
			String sharedDeviceIdentifier) {
		super(sessionAccessToken, uaReleaseId, customerId, customerSecret, deviceToken,
				sharedDeviceIdentifier);
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		// Starts from a new object rather than createJsonBody, so this body has no
		// sessionAccessToken.
		JSONObject result = new JSONObject();

		// putOpt skips null values, so unset ids, customer data or shared identifier are left out.
		result.putOpt("uaInstanceID", getInstanceId());
		result.putOpt("uaReleaseID", getUaReleaseId());
		result.putOpt("customerID", customerId);
		result.putOpt("customerSecret", customerSecret);
		result.putOpt("sharedDeviceIdentifier", sharedDeviceIdentifier);
		result.put("osType", "ANDROID");
		// A null or empty device token is left out.
		if (hasDeviceToken()) {
			result.put("deviceToken", deviceToken);
		}

		return result;
	}
}
