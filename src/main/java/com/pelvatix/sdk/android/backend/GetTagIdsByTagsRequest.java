/*
 * Sends tag names, joined into one string, to the tag-ids endpoint, optionally with a tag type id.
 * setTags fills a HashSet of names, so duplicates collapse and the order sent follows the set, not
 * the input array.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.Tag;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves tag ids by tags.
 */
public class GetTagIdsByTagsRequest extends Request {
	private Set<String> tagNames = new HashSet<String>();
	protected TagIdsResponse response = new TagIdsResponse();
	private long tagTypeId;
	
	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken session access token
	 */
	public GetTagIdsByTagsRequest(String sessionAccessToken, Tag[] tags) {
		super(sessionAccessToken);
		setTags(tags);
	}

	/**
	 * Creates a new instance
	 * 
	 * @param sessionAccessToken session access token
	 */
	public GetTagIdsByTagsRequest(String sessionAccessToken, Tag[] tags, long tagTypeId) {
		this(sessionAccessToken, tags);
		this.tagTypeId  = tagTypeId;
	}

	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		return "bm/getTagsIdsByTags";
	}

	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		// A type id of zero, which the two-argument constructor leaves in place, keeps the field
		// out of the body.
		if (tagTypeId != 0) {
			result.put("bitplaceTagTypeId", String.valueOf(tagTypeId));
		}
		
		int bound = tagNames.size();
		StringBuilder builder = new StringBuilder();
		for (String tagName : tagNames) {
			builder.append(tagName);
			// bound counts the names still to append, so no separator follows the last one; "a"
			// and "b" give "a; b", and an empty set gives "".
			--bound;
			
			if (bound > 0) {
				builder.append("; ");
			}
		}
		result.put("bitplaceTags", builder.toString());
		
		return result;
	}

	public TagIdsResponse getResponse() {
		return response;
	}

	/**
	 * Clears earlier names first; a null array or null tag throws NullPointerException.
	 */
	public final void setTags(Tag[] tags) {
		tagNames.clear();
		for (Tag tag : tags) {
			tagNames.add(tag.getName());
		}
	}
}
