/*
 * Accumulates a name, a description, an optional location and an insertion-ordered map of details.
 * The typed helpers all funnel into with under fixed keys. build copies the map, so an event is
 * unaffected by later builder calls and the builder can be reused, each build taking a snapshot.
 */
package com.pelvatix.sdk.android.events;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a {@link LoggableEvent}; what the event is about goes in as named details. */
public class LoggableEventBuilder {
    private String name;
    private String description;
    private Location location;
    private final Map<String, Object> details = new LinkedHashMap<String, Object>();

    public LoggableEventBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public LoggableEventBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Writes the same field as setDescription, so whichever of the two runs last wins.
     */
    public LoggableEventBuilder setMessage(String message) {
        return setDescription(message);
    }

    public LoggableEventBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    /** Adds what the event is about (a bitplace event, a request, a region, a push message). */
    public LoggableEventBuilder with(String key, Object value) {
        // A repeated key replaces the earlier value but keeps its first position in the
        // LinkedHashMap; withRegion, withRegions and setTrackingRegion all share the key region.
        details.put(key, value);
        return this;
    }

    public LoggableEventBuilder withEvent(Object bitplaceEvent) {
        return with("event", bitplaceEvent);
    }

    public LoggableEventBuilder withRegion(Object region) {
        return with("region", region);
    }

    public LoggableEventBuilder withRegions(Object oldRegion, Object newRegion) {
        // oldRegion is inserted before region, so the log prints the old region first when both
        // keys are new.
        return with("oldRegion", oldRegion).with("region", newRegion);
    }

    public LoggableEventBuilder setRequest(Object request) {
        return with("request", request);
    }

    public LoggableEventBuilder setTrackingRegion(Object region) {
        return withRegion(region);
    }

    public LoggableEventBuilder setPushMessage(Object message) {
        return with("pushMessage", message);
    }

    public LoggableEventBuilder addPelvatix(Object pelvatix) {
        return with("added", pelvatix);
    }

    public LoggableEventBuilder removePelvatix(Object pelvatix) {
        return with("removed", pelvatix);
    }

    public LoggableEventBuilder updatePelvatix(Object pelvatix, int transitions) {
        // The transition count goes into the key, e.g. 3 gives updated(3), so updates with
        // different counts stay separate entries.
        return with("updated(" + transitions + ")", pelvatix);
    }

    public LoggableEvent build() {
        return new LoggableEvent(name, description, location, new LinkedHashMap<String, Object>(details));
    }
}
