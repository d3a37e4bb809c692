package com.pelvatix.sdk.android.backend;

/**
 * Each constant carries the header name sent on the wire. Use getHeaderValue(), not name().
 */
public enum HttpHeader {
	CONTENT_TYPE("content-type"), SDK_VERSION("X-BP-SDK-VERSION"), UA_RELEASE(
			"X-BP-RELEASE"), SESSION_ACCESS_TOKEN("X-BP-USERID");

	private String headerValue;
	
	public String getHeaderValue() {
		return headerValue;
	}

	/**
	 * Creates an enumerated type from a headerValue
	 * 
	 * @param headerValue
	 * 	the headerValue that the type represents
	 */
	HttpHeader(String headerValue) {
		this.headerValue = headerValue;
	}
}
