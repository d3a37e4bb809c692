package com.pelvatix.sdk.android.backend;

/**
 * Retrieves a list of pelvatix within a specified region
 */
public class GetPelvatixWithinRegionRequest extends RegionRequest {
	/** response */
	protected PelvatixWithinRegionResponse response = new PelvatixWithinRegionResponse();

	@Override
	public BackendResponse getResponseParser() {
		return getPelvatixResponse();
	}

	@Override
	public RegionResponse getRegionResponse() {
		return getPelvatixResponse();
	}

	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken session access token
	 */
	public GetPelvatixWithinRegionRequest(String sessionAccessToken, double latitude,
			double longitude, double radius, int type) {
		super(sessionAccessToken, latitude, longitude, radius, type);
	}

	@Override
	protected String getPath() {
		return "bm/getPelvatixWithinRegion";
	}
	
	/**
	 * @return response object
	 */
	public PelvatixWithinRegionResponse getPelvatixResponse() {
		return response;
	}

	@Override
	protected String getContent() {
		return "FULL";
	}
}
