package com.pelvatix.sdk.android;

/**
 * HiddenMessagesMode is a flag of behaviour regarding the messages having hidden property.
 */

public enum HiddenMessagesMode {

    DEFAULT,

    OMIT_HIDDEN_MESSAGES


}
