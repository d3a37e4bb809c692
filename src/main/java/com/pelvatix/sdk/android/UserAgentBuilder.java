/*
 * Builds the user-agent string once at construction from the SDK version code and, when a context
 * is given, the app's package name.
 */
package com.pelvatix.sdk.android;

import android.content.Context;

class UserAgentBuilder {
	private String userAgent;


	UserAgentBuilder(Context context) {
		String userAgentSdkVersion =
				String.format(
						"Example Android SDK (%d)",
						BuildInfo.getVersionCode());

		if (context == null) {
			userAgent =
					userAgentSdkVersion;
		} else {
			userAgent =
					String.format(
							"%s - %s",
							userAgentSdkVersion,
							context.getPackageName());
		}
	}


	String getUserAgent() {
		return userAgent;
	}
}
