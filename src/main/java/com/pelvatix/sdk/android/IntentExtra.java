package com.pelvatix.sdk.android;

public enum IntentExtra {

    BITPLACE,
    BITPLACE_ID,
    BITPLACE_IDS,
    IMAGE,
    IMAGE_ID,
    PELVATIX,
    TRACKING_REGION,
    TAG_TYPES,
    TAGS,
    TAGS_BY_PELVATIX,
    TAG_IDS,
    TAG_NAMES,
    TAG_TYPE_ID,
    BITPLACE_EVENT,
    LATITUDE,
    LONGITUDE,
    RADIUS,
    BITPLACE_TYPES,
    PAGE_ORIGIN,
    PAGE_SIZE,
    SORT_TYPE,
    FILTER_OPTIONS,
    MESSAGE_ID,
    MESSAGE_STATUS,
    MESSAGES,
    MESSAGE,
    INBOX_MESSAGE_COUNT,
    PUSH_MESSAGE,
    GCM_REGISTRATION_ID,
    UA_PREFERENCE_SETTINGS,
    CHANNEL_PREFERENCES,
    SUCCESS,
    RESULT_RECEIVER
    ;

    public String getKey() {

        // The key derives from the constant name, e.g. RADIUS gives
        // com.pelvatix.sdk.android.intent.extra.RADIUS; renaming a constant changes its key.
        return String.format("com.pelvatix.sdk.android.intent.extra.%s", name());
    }
}
