/*
 * Converts the bitplaceToTagListMap object in the response data into a TagsByPelvatix through its
 * fromJson method.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.TagsByPelvatix;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsByPelvatixResponse extends BackendResponse {
	/**
	 * @return data
	 */
	public TagsByPelvatix getResult() {
		TagsByPelvatix result;
		
		try {
			JSONObject data = getData();
			// A missing or non-object map field is caught below without being passed to
			// logJsonError.
			result = TagsByPelvatix.fromJson(data.getJSONObject("bitplaceToTagListMap"));
		} catch (JSONException e) {
			// Failures return an empty TagsByPelvatix rather than null.
			result = new TagsByPelvatix();
		}

		return result;
	}
}
