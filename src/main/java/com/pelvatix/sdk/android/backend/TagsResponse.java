/*
 * Converts the tagList array in the response data into Tag objects through Tag.listFromJson.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.Tag;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsResponse extends BackendResponse {

	public ArrayList<Tag> getResult() {
		ArrayList<Tag> result;
		try {
			JSONObject data = getData();
			result = Tag.listFromJson(data.getJSONArray("tagList"));
		} catch (JSONException e) {
			logJsonError(e);
			// A missing tagList or other parse error is logged and gives an empty list.
			result = new ArrayList<Tag>(0);
		}
		return result;
	}

}
