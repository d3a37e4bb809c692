package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.HiddenMessagesMode;
import com.pelvatix.sdk.android.DistanceMode;

/**
 * Collects optional inbox settings. Unset fields stay null and are left out of the payload; the
 * sort defaults to DATE and the filter to DEFAULT.
 */
public class GetInboxRequestBuilder {
	private final String sessionAccessToken;
	
	private Integer paginationStart;
	private Integer paginationCount;
	private Boolean showFullMessage;
	private DistanceMode sortType = DistanceMode.DATE;
	private Double latitude;
	private Double longitude;
	private HiddenMessagesMode inboxFilter = HiddenMessagesMode.DEFAULT;
	
	/**
	 * Creates a new builder for {@link GetInboxRequest} enables users of the
	 * builder class to setup a filter scheme.
	 */
	public GetInboxRequestBuilder(String sessionAccessToken) {
		this.sessionAccessToken = sessionAccessToken;
	}

	/**
	 * Sets the start position where results should start from.
	 * 
	 * @param offset offset to apply
	 * @return builder for chaining
	 */
	public GetInboxRequestBuilder setPaginationStart(Integer offset) {
		this.paginationStart = offset;
		return this;
	}
	
	public Integer getPaginationStart() {
		return paginationStart;
	}

	/**
	 * Sets the (maximum) count of results fetched from the server.
	 * 
	 * @param count maximum number of results
	 * @return builder for chaining
	 */
	public GetInboxRequestBuilder setPaginationCount(Integer count) {
		// GetInboxRequest discards values of zero or below, so such a count is not sent.
		this.paginationCount = count;
		return this;
	}
	
	public Integer getPaginationCount() {
		return paginationCount;
	}
	
	public Boolean getShowFullMessage() {
		return showFullMessage;
	}

	public DistanceMode getSortType() {
		return sortType;
	}

	/**
	 * A null sort sends no sortType. DISTANCE needs both coordinates, or it falls back to DATE.
	 */
	public GetInboxRequestBuilder setSortType(DistanceMode sortType) {
		this.sortType = sortType;
		return this;
	}

	public HiddenMessagesMode getInboxFilter() {
		return inboxFilter;
	}

	/**
	 * Null resets to DEFAULT, so the filter handed to the request is never null.
	 */
	public GetInboxRequestBuilder setInboxFilter(HiddenMessagesMode inboxFilter) {
		if (inboxFilter != null) {
			this.inboxFilter = inboxFilter;
		} else {
			this.inboxFilter = HiddenMessagesMode.DEFAULT;
		}
		return this;
	}
	
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Defines a latitude so the server can use a distance based sort order
	 * 
	 * @param latitude latitude
	 * @return builder for chaining
	 */
	public GetInboxRequestBuilder setLatitude(Double latitude) {
		this.latitude = latitude;
		return this;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Defines a longitude so the server can use a distance based sort order
	 * 
	 * @param longitude longitude
	 * @return builder for chaining
	 */
	public GetInboxRequestBuilder setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}
	
	public String getSessionAccessToken() {
		return sessionAccessToken;
	}

	/**
	 * Creates the request using parameters set through this builder
	 * @return new request instance
	 */
	public GetInboxRequest build() {
		// Each call makes a new request from the current values, so the builder can be reused.
		return new GetInboxRequest(this);
	}
}
