/*
 * Sends one backend Request over HTTP and fills that request's own response object with the status
 * code and body. execute stores the outcome in two fields, the last IOException and the last
 * response, which isSuccessful and logError read afterwards; each call replaces the previous
 * call's result. Headers come from the request's content type, the SDK version, a release string,
 * the session token and any request-specific headers. A new AndroidHttpClient is made for each
 * call and closed when it ends.
 */
package com.pelvatix.sdk.android.backend;

import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;

import com.pelvatix.sdk.android.events.LoggerFactory;

public class RequestExecutor {

	private static final Logger logger = LoggerFactory.getLogger(RequestExecutor.class);

	private String baseUrl;

	private String userAgent;

	/**
	 * Set when the HTTP call throws IOException, and cleared at the start of each execute.
	 */
	private IOException exception;

	/**
	 * The response object taken from the current request. It is kept even when the call fails, and
	 * then holds no status or body from this call.
	 */
	private BackendResponse response;

	private long sdkVersion;

	private String userAgentRelease;

	protected RequestExecutor(String userAgent, String baseUrl, long sdkVersion, String userAgentRelease) {
		this.userAgent = userAgent;
		this.baseUrl = baseUrl;
		this.sdkVersion = sdkVersion;
		this.userAgentRelease = userAgentRelease;
	}

	public Exception getException() {
		return exception;
	}

	public BackendResponse getResponse() {
		return response;
	}

	/**
	 * Execute the request.
	 *
	 * @return The server response, where {@link BackendResponse#isSuccess()} can be used to check for exceptional conditions.
	 */
	public BackendResponse execute(Request request) {
		// Clearing first keeps an earlier failure from marking this call unsuccessful.
		exception = null;
		// Because the parser is taken before sending, a failed call still returns a non-null
		// response whose status is unchanged, 0 for a new one, and so reads as unsuccessful.
		response = request.getResponseParser();
		// Must come before buildRequest, which reads the URL.
		request.setBaseUrl(baseUrl);
		HttpUriRequest httpRequest = buildRequest(request);

		AndroidHttpClient httpClient = newClient(userAgent);

		logger.debug("Executing request: " + request.toString());
		long start = System.nanoTime();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			long end = System.nanoTime();
			response = readResponse(httpResponse, response);
			// Nanoseconds to milliseconds, so 2,500,000 ns gives 2.50 ms.
			double reqTimeMs = ((double) (end - start)) / 1000000d;
			logger.debug(String.format("Request completed in %.2f ms. Response status: %d", reqTimeMs, response.getHttpStatus()));
		}
		catch (IOException e) {
			exception = e;
		} finally {
			// In finally, so the client is released when the call fails too.
			httpClient.close();
		}
		if (!isSuccessful()) {
			logError();
		}
		return response;
	}

	private HttpUriRequest buildRequest(Request request) {
		HttpUriRequest httpRequest = createRequest(request);
		httpRequest.addHeader(HttpHeader.CONTENT_TYPE.getHeaderValue(), request.getContentType());
		httpRequest.addHeader(HttpHeader.SDK_VERSION.getHeaderValue(), String.valueOf(sdkVersion));
		httpRequest.addHeader(HttpHeader.UA_RELEASE.getHeaderValue(), userAgentRelease);
		String sessionAccessToken = request.getSessionAccessToken();
		// A null token is sent as an empty header value.
		httpRequest.addHeader(HttpHeader.SESSION_ACCESS_TOKEN.getHeaderValue(), sessionAccessToken != null ? sessionAccessToken : "");
		Map<String, String> headers = request.getHeaders();
		for (String name : headers.keySet()) {
			httpRequest.addHeader(name, headers.get(name));
		}
		return httpRequest;
	}

	private static HttpUriRequest createRequest(Request request) {
		HttpUriRequest httpRequest;
		switch (request.getMethod()) {
			case GET:
				httpRequest = createGet(request);
				break;
			// default shares the POST branch, so any method other than GET is sent as POST.
			default:
			case POST:
				httpRequest = createPost(request);
				break;
		}
		return httpRequest;
	}

	private static HttpPost createPost(Request request) {
		HttpPost post = new HttpPost(request.getUrl().toString());
		post.setEntity(createEntity(request));
		return post;
	}

	private static HttpGet createGet(Request request) {
		return new HttpGet(request.getUrl().toString());
	}

	private static HttpEntity createEntity(Request request) {
		StringEntity entity;
		try {
			// The body is encoded as UTF-8. If the charset is rejected, the entity is null.
			entity = new StringEntity(request.getBody(), "UTF-8");
		}
		catch (java.nio.charset.UnsupportedCharsetException e) {
			logger.error("makeHttpEntity throws UnsupportedEncodingException", e);
			entity = null;
		}
		return entity;
	}

	private BackendResponse readResponse(HttpResponse httpResponse, BackendResponse response) throws IOException {
		response.setHttpStatus(httpResponse.getStatusLine().getStatusCode());

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		httpResponse.getEntity().writeTo(bo);
		// ByteArrayOutputStream.toString decodes with the platform default charset, and
		// setResponseBody also clears the response's parsed caches.
		response.setResponseBody(bo.toString());
		return response;
	}

	private synchronized AndroidHttpClient newClient(String userAgent) {
		return AndroidHttpClient.newInstance(userAgent);
	}

	public boolean isSuccessful() {
		// Successful only when there is no IOException and the response passes isSuccess, which
		// needs a 2xx status.
		return !(getException() != null || !getResponse().isSuccess());
	}

	private void logError() {
		Object err = getException();
		if (err == null) {
			ResponseError[] responseErrors = getResponse().getErrors();
			// Only the first parsed error is logged; when there is none, a fixed placeholder is
			// logged.
			err = responseErrors != null && responseErrors.length > 0 ? responseErrors[0] : "[no parsed errors]";
		}
		logger.error("Backend Operation Error: " + err);
	}
}
