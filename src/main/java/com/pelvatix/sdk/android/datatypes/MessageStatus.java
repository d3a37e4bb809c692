package com.pelvatix.sdk.android.datatypes;

/** The status of an inbox message, as the backend names it. */
public enum MessageStatus {
    UNREAD,
    READ,
    DELETED;

    public String getValue() {
        // The constant name is the value, so renaming a constant changes what is sent.
        return name();
    }
}
