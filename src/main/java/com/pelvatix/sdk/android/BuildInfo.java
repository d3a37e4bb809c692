package com.pelvatix.sdk.android;

/**
 * The SDK build, as the backend's requests and the User-Agent name it.
 */
public final class BuildInfo {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private BuildInfo() {
	}

	public static long getVersionCode() {
		// Read from the preferences store's launch stamp, not from a compile-time constant.
		return PreferencesStore.getLaunchStamp();
	}
}
