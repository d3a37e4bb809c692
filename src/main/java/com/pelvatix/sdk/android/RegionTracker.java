package com.pelvatix.sdk.android;

import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;

/**
 * setState takes a raw int rather than TrackingState, and listeners are added with a Handler.
 */
public interface RegionTracker {
	void start();
	void removeListener(RegionTrackerListener listener);
	void addListenerOnHandler(RegionTrackerListener listener, Handler handler);
	void setState(int state);
	void updateLocation(Location location);
	TrackingRegion getTrackingRegion();
	boolean checkBitplace(final Bitplace bitplace, final RegionTrackerListener listener);
}
