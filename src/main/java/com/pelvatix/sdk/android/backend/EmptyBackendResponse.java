/*
 * BackendResponse subclass that adds nothing; SetChannelPreferencesRequest uses it as its parser.
 */
package com.pelvatix.sdk.android.backend;

public class EmptyBackendResponse extends BackendResponse {
}
