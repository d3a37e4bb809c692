/*
 * Push confirmation reply, parsed entirely by BackendResponse.
 */
package com.pelvatix.sdk.android.backend;

public class ConfirmPushResponse extends BackendResponse {

}
