package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base for calls to "uam/registerUa"; each subclass must define its own payload.
 */
public abstract class AbstractRegisterUaRequest extends Request {
	private RegisterUaResponse response = new RegisterUaResponse();
	protected String customerId;
	protected String customerSecret;
	protected String deviceToken;
	protected String sharedDeviceIdentifier;

	@Override
	public BackendResponse getResponseParser() {
		return getRegistrationResponse();
	}

	/**
	 * @param sessionAccessToken session access token
	 * @param uaReleaseId application release identifier
	 * @param customerId customer identifier
	 * @param deviceToken token for the device
	 */
	public AbstractRegisterUaRequest(String sessionAccessToken, String uaReleaseId,
			String customerId, String customerSecret, String deviceToken,
			String sharedDeviceIdentifier) {
		super(sessionAccessToken);
		// Goes through setUaReleaseId, which also clears the cached body.
		setUaReleaseId(uaReleaseId);
		this.customerId = customerId;
		this.customerSecret = customerSecret;
		this.deviceToken = deviceToken;
		this.sharedDeviceIdentifier = sharedDeviceIdentifier;
	}

	/**
	 * @return true if we got the deviceToken and can push notifications to this ua
	 */
	public boolean hasDeviceToken() {
		// Null and the empty string both count as having no token.
		return deviceToken != null && !"".equals(deviceToken);
	}

	@Override
	protected abstract JSONObject buildJsonBody() throws JSONException;

	@Override
	protected String getPath() {
		return "uam/registerUa";
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	public RegisterUaResponse getRegistrationResponse() {
		return response;
	}
}
