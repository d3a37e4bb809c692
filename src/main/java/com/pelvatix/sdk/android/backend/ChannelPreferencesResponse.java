/*
 * Turns the response data of a channel-preferences call into a ChannelPreferences value. The
 * "preferences" string is looked up in a static table of server names, and a tag list is read only
 * for the selected-channels case.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.datatypes.ChannelType;
import com.pelvatix.sdk.android.datatypes.Tag;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChannelPreferencesResponse extends BackendResponse {

    /**
     * Filled once in the static block and only read afterwards; keys are the exact strings the
     * server sends.
     */
    private static final Map<String, ChannelType> preferenceByKey = new HashMap<String,ChannelType>();

    static {
        preferenceByKey.put("PREFS_UNKNOWN", ChannelType.UNKNOWN);
        preferenceByKey.put("PREFS_CIB_ONLY", ChannelType.CIB_ONLY);
        preferenceByKey.put("PREFS_SELECTED_CHANNELS", ChannelType.SELECTED_CHANNELS);
        preferenceByKey.put("PREFS_ALL_CHANNELS", ChannelType.ALL_CHANNELS);
    }

    public ChannelPreferencesResponse() {}

    public ChannelPreferences getResult() {
        ChannelPreferences prefs;

        try {
            String pref = getData().getString("preferences");
            ChannelType type = preferenceByKey.get(pref);
            // Any string not in the table, such as a lowercase "prefs_cib_only", falls back to
            // UNKNOWN rather than failing.
            if (type == null) {
                type = ChannelType.UNKNOWN;
            }

            List<Tag> tags = Collections.emptyList();
            if (type == ChannelType.SELECTED_CHANNELS) {
                tags = Tag.listFromJson(getData().getJSONArray("tagList"));
            }
            prefs = new ChannelPreferences(type, tags, Collections.<Long>emptyList());

        } catch (JSONException e) {
            logJsonError(e);
            // A missing "preferences" key, or a missing "tagList" when SELECTED_CHANNELS was
            // chosen, lands here and yields UNKNOWN with empty lists.
            prefs = new ChannelPreferences(ChannelType.UNKNOWN, Collections.<Tag>emptyList(), Collections.<Long>emptyList());
        }

        return prefs;
    }

}
