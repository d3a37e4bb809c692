/*
 * Pairs a region tracker listener with the Handler its callbacks are posted on.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;

class ListenerEntry {
	Handler handler;
	RegionTrackerListener listener;
}
