/*
 * Three run states, declared in order from STOPPED through STARTING to STARTED.
 */
package com.pelvatix.sdk.android;

enum ServiceState {
	STOPPED,
	STARTING,
	STARTED
}
