/*
 * Immutable holder, constructible only from the same package such as by the builder, whose
 * toString renders one log line from name, description, optional location and details.
 */
package com.pelvatix.sdk.android.events;

import android.location.Location;

import java.util.Map;

/** An analytics event: its name, description, where it happened and what it was about. */
public class LoggableEvent {
    final String name;
    final String description;
    final Location location;
    final Map<String, Object> details;

    LoggableEvent(String name, String description, Location location, Map<String, Object> details) {
        this.name = name;
        this.description = description;
        this.location = location;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // For example name start, description ok, location 48.2,16.3 and empty details give start:
        // ok @48.2,16.3; details must be non-null since isEmpty is called on them.
        return name + ": " + description + (location != null ? " @" + location.getLatitude() + "," + location.getLongitude() : "")
            + (details.isEmpty() ? "" : " " + details);
    }
}
