/*
 * Sends an inbox fetch as a POST, with options copied from a GetInboxRequestBuilder into final
 * fields at construction. The constructor normalises two options: a page count that is not
 * positive is dropped, and distance sorting without both coordinates falls back to date sorting.
 * The builder's filter is not sent; it goes to the response object, which applies it while
 * parsing. buildJsonBody writes each non-null option as a string.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.DistanceMode;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInboxRequest extends Request {
	protected InboxMessagesResponse response = new InboxMessagesResponse();
	private final Integer paginationStart;
	private final Integer paginationCount;
	private final Boolean showFullMessage;
	private final DistanceMode sortType;
	private final Double latitude;
	private final Double longitude;

	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}
	
	GetInboxRequest(GetInboxRequestBuilder builder) {
		super(builder.getSessionAccessToken());

		this.paginationStart = builder.getPaginationStart();
		// A null, zero or negative count becomes null, so no paginationCount is sent; 0 is omitted
		// while 20 is sent as "20".
		this.paginationCount = builder.getPaginationCount() != null && builder.getPaginationCount() > 0 ? builder.getPaginationCount() : null;
		this.showFullMessage = builder.getShowFullMessage();
		
		DistanceMode sort = builder.getSortType();
		// Distance sorting needs both coordinates; with only latitude set the sort becomes DATE,
		// yet that latitude is still sent.
		if (sort == DistanceMode.DISTANCE && (builder.getLatitude() == null
				|| builder.getLongitude() == null))
		{
			sort = DistanceMode.DATE;
		}
		this.sortType = sort;
		this.latitude = builder.getLatitude();
		this.longitude = builder.getLongitude();
		
		response.setInboxFilter(builder.getInboxFilter());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		return "mes/getInbox";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		if (paginationStart != null) {
			result.put("paginationStart", String.valueOf(paginationStart));
		}
		if (paginationCount != null) {
			result.put("paginationCount", String.valueOf(paginationCount));
		}
		if (showFullMessage != null) {
			result.put("showFullMessage", String.valueOf(showFullMessage));
		}
		if (sortType != null) {
			result.put("sortType", String.valueOf(sortType));
		}
		if (latitude != null) {
			result.put("latitude", String.valueOf(latitude));
		}
		if (longitude != null) {
			result.put("longitude", String.valueOf(longitude));
		}
		return result;
	}

	/**	
	 * @return response object
	 */
	public InboxMessagesResponse getResponse() {
		return response;
	}
}
