package com.pelvatix.sdk.android.backend;

/**
 * Retrieves a list of pelvatix within a specified region
 */
public class GetPelvatixWithinRegionRequest extends RegionRequest {
	/** response */
	protected PelvatixWithinRegionResponse response = new PelvatixWithinRegionResponse();

	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	@Override
	public RegionResponse getRegionResponse() {
		return getResponse();
	}

	/**
	 * Creates a new instance
	 * 
	 * @param baseUrl base url
	 */
	public GetPelvatixWithinRegionRequest(String baseUrl, double radius,
			double latitude, double longitude, int maximumCount) {
		super(baseUrl, radius, latitude, longitude, maximumCount);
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
	protected String getDetailLevel() {
		return "FULL";
	}
}
