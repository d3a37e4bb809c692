/*
 * Builds bitplace events and stamps each one with the tracking mode that the provider reports at
 * the moment of creation.
 */
package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.BitplaceEventBuilder;
import com.pelvatix.sdk.android.datatypes.EventType;

import java.util.Date;

class EventFactory {

  private final TrackingModeProvider trackingModeProvider;

  EventFactory(TrackingModeProvider trackingModeProvider) {
    this.trackingModeProvider = trackingModeProvider;
  }

  BitplaceEvent createEvent(EventType type, Bitplace bp, Location where) {
    return createEvent(type, bp, where, now());
  }

  /**
   * A null timestamp falls back to the current time, so events from either overload always carry
   * one.
   */
  BitplaceEvent createEvent(EventType type, Bitplace bp, Location where, Date timestamp) {
    return new BitplaceEventBuilder()
        .setType(type)
        .setBitplace(bp)
        .setLocation(where)
        .setTrackingMode(trackingModeProvider.getTrackingMode())
        .setTimestamp(timestamp == null ? now() : timestamp)
        .build();
  }

  /**
   * Wall-clock time in milliseconds, wrapped in a new Date on each call.
   */
  Date now() {
    return new Date(System.currentTimeMillis());
  }
}
