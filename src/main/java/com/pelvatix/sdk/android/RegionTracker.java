package com.pelvatix.sdk.android;

import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;

/**
 * setBitplaceTypes takes the raw BitFlags int, and listeners are added with a Handler.
 */
public interface RegionTracker {
	void start();
	void removeListener(RegionTrackerListener listener);
	void addListenerOnHandler(RegionTrackerListener listener, Handler handler);
	void setBitplaceTypes(int bitplaceTypes);
	void updateLocation(Location location);
	TrackingRegion getTrackingRegion();
	boolean checkBitplace(final Bitplace bitplace, final RegionTrackerListener listener);
}
