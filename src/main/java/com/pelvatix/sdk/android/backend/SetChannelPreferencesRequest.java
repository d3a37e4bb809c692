/*
 * Sends the user's channel preference to one of three endpoints chosen by the preference type;
 * only the selected-channels case carries a list of ids. The reply is parsed by an
 * EmptyBackendResponse.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.datatypes.ChannelType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetChannelPreferencesRequest extends Request {
	protected EmptyBackendResponse response = new EmptyBackendResponse();
	private final ChannelPreferences channelPreferences;
	
	@Override
	public BackendResponse getResponseParser() {
		return getResponse();
	}

	public SetChannelPreferencesRequest(ChannelPreferences channelPreferences, String sessionAccessToken) {
		super(sessionAccessToken);

		// Checked here because getPath and buildJsonBody both read channelPreferences without a
		// null check.
		if (channelPreferences == null) throw new NullPointerException("channelPreferences must not be null");
		this.channelPreferences = channelPreferences;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		String pathEndFragment;
		switch (channelPreferences.getType()) {
			case CIB_ONLY:
				pathEndFragment = "preferNoChannels";
			break;
			case ALL_CHANNELS:
				pathEndFragment = "preferAllChannels";
			break;		
			// Any type other than CIB_ONLY and ALL_CHANNELS, such as SELECTED_CHANNELS, goes to
			// uam/preferSelectedChannels.
			default:
				pathEndFragment = "preferSelectedChannels";
			break;
		}
		return String.format("uam/%s", pathEndFragment);
	}
	
	@Override
	protected JSONObject buildJsonBody() throws JSONException {
		JSONObject result = createJsonBody();
		// The ids from getBitplaceIds go under the tagIdes key; the other types send only the
		// token.
		if (channelPreferences.getType() == ChannelType.SELECTED_CHANNELS) {
			result.putOpt("tagIdes", new JSONArray(channelPreferences.getBitplaceIds()));
		}
		return result;
	}
	
	public EmptyBackendResponse getResponse() {
		return response;
	}
}
