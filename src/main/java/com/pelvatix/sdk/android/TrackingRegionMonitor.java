/*
 * Keeps the device's current tracking region and fetches a new one when the location leaves it. A
 * fetch goes through the location requester with a RegionUpdateCallback. That callback replaces
 * trackingRegion, logs it and notifies listeners. regionUpdatePending stops a second fetch from
 * starting until the callback clears it. Listener callbacks are posted to each listener's own
 * Handler, so they run later on that handler's thread.
 */
package com.pelvatix.sdk.android;

import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.datatypes.BitFlags;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;

import java.util.ArrayList;
import java.util.Collection;

class TrackingRegionMonitor implements RegionTracker {
	private final LocationUpdateListener locationRequester;
	private final LoggerFactory eventSink;
	private Location location;
	/**
	 * Starts with every bitplace type flag set until setBitplaceTypes changes it.
	 */
	private int bitplaceTypes = BitFlags.allFlags;
	/**
	 * Each entry pairs a listener with the Handler its notifications go to; the same listener may
	 * be added more than once.
	 */
	private final Collection<ListenerEntry> listeners = new ArrayList<ListenerEntry>();
	/**
	 * Set while a region request is outstanding and cleared by RegionUpdateCallback.
	 */
	boolean regionUpdatePending = false;
	TrackingRegion trackingRegion;

	TrackingRegionMonitor(LocationUpdateListener requester, LoggerFactory eventSink) {
		this.locationRequester = requester;
		this.eventSink = eventSink;
	}
	
	@Override
	public void addListenerOnHandler(RegionTrackerListener listener, Handler handler) {
		ListenerEntry entry = new ListenerEntry();
		entry.listener = listener;
		entry.handler = handler;
		listeners.add(entry);
	}
	
	@Override
	public void removeListener(RegionTrackerListener listener) {
		Collection<ListenerEntry> handlersToRemove = new ArrayList<ListenerEntry>(1);
		for (ListenerEntry entry : listeners) {
			// Matches by identity and removes every entry for the listener; entries are collected
			// first so the list is not changed while iterating.
			if (entry.listener == listener) {
				handlersToRemove.add(entry);
			}
		}
		listeners.removeAll(handlersToRemove);
	}
	
	@Override
	public void setBitplaceTypes(int bitplaceTypes) {
		// Changing the types drops the current region and requests a new one through start.
		this.bitplaceTypes = bitplaceTypes;
		start();
	}
	
	@Override
	public void updateLocation(Location location) {
		if (location != null) {
			this.location = location;
			// A null location is ignored. A new region is requested only when there is none or the
			// location is no longer nearby it.
			if (!isLocationInRegion()) {
				requestTrackingRegion();
			}
		}
	}
	
	@Override
	public TrackingRegion getTrackingRegion() {
		return trackingRegion;
	}
	
	
	@Override
	public void start() {
		// With no region, listeners get onFinished and every location check fails until a new
		// region arrives.
		trackingRegion = null;
		notifyExit();
		// Does nothing until a location has been received, or while a request is pending.
		requestTrackingRegion();
	}
	
	@Override
	public boolean checkBitplace(Bitplace bitplace, RegionTrackerListener notSender) {
		boolean didTruncate = false;
		TrackingRegion old = this.trackingRegion;
		// trackingRegion must be set, as it is dereferenced without a check. A change is detected
		// by reference, so if truncateAfter returns the same object, nothing is logged or sent.
		TrackingRegion trunc = this.trackingRegion.truncateAfter(bitplace);
		this.trackingRegion = trunc;
		if (old != trunc) {
			didTruncate = true;
			LoggableEventBuilder event = new LoggableEventBuilder()
				.withRegions(old, trackingRegion);
			event.setLocation(location);
			eventSink.logEvent(event.build());
			// The listener that triggered the check is skipped; every other listener is told of
			// the change.
			notifyListenersExcept(old, notSender);
		}
		return didTruncate;
	}
	
	
	/*
	 * privates
	 */
	private boolean isLocationInRegion() {
		if (trackingRegion == null || location == null) {
			return false;
		} else {
			return trackingRegion.isNearby(location);
		}
	}

	private void requestTrackingRegion() {
		if (location != null && !regionUpdatePending) {
			regionUpdatePending = true;
			// The location goes out with the fixed value 800.0 and the current type flags; the
			// callback reports back to this monitor.
			locationRequester.onLocationUpdate(location, 800.0, bitplaceTypes, new RegionUpdateCallback(this));
		}
	}
	
	
	/*
	 * each listener is notified on its own handler
	 */
	private void notifyExit() {
		for (ListenerEntry entry : listeners) {
			RegionTrackerListener listener = entry.listener;
			entry.handler.post(new RegionExitNotifier(this, listener));
		}
	}
	
	void notifyListeners(TrackingRegion oldRegion) {
		// A null exclusion notifies every listener.
		notifyListenersExcept(oldRegion, null);
	}

	private void notifyListenersExcept(TrackingRegion oldRegion, RegionTrackerListener ignored) {
		for (ListenerEntry entry : listeners) {
			RegionTrackerListener listener = entry.listener;
			if (listener != ignored) {
				entry.handler.post(new RegionEnterNotifier(this, listener, oldRegion));
			}
		}
	}
	

	final void registerRegion(TrackingRegion region) {
		LoggableEventBuilder event = new LoggableEventBuilder();
		event.setLocation(location);
		event.withRegion(region);
		// Both counts come straight from the region's geo and beacon lists and feed the log
		// description.
		int uniqueCount = region.getPelvatix().size();
		int beaconCount = region.getBeaconPelvatix().size();
		// Example: 1 geo and 3 beacon pelvatix read "1 geo-bitplace and 3 beacon pelvatix".
		event.setDescription(String.format("Registering tracking region: " +
				" %d geo-bitplace%s and %d beacon bitplace%s", uniqueCount, (uniqueCount == 1 ? "" : "s"), beaconCount, (beaconCount == 1 ? "" : "s")));
		eventSink.logEvent(event.build());
	}
}
