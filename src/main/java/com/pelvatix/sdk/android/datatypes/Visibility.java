package com.pelvatix.sdk.android.datatypes;

/** Whether an inbox message is shown. */
public enum Visibility {
    Visible,
    Hidden;

    /** The visibility of that name, or null when there is none. */
    public static Visibility fromString(String value) {
        for (Visibility v : values()) {
            // Case-insensitive, so "hidden" and "HIDDEN" both match, while a null value matches
            // nothing.
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return null;
    }
}
