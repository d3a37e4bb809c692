/*
 * Converts the tagTypeList array in the response data into TagType objects through
 * TagType.listFromJson.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.TagType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TagTypesResponse extends BackendResponse {
	/**
	 * @return data
	 */
	public ArrayList<TagType> getResult() {
		ArrayList<TagType> result;
		try {
			JSONObject data = getData();
			result = TagType.listFromJson(data.getJSONArray("tagTypeList"));
		} catch (JSONException e) {
			logJsonError(e);
			// A missing or non-array tagTypeList is logged and yields an empty list.
			result = new ArrayList<TagType>(0);
		}
		return result;
	}
}
