/*
 * Two states of a detector session: stopped, or with updates requested.
 */
package com.pelvatix.sdk.android;

enum SessionState {
    STOPPED, IN_PROGRESS
}
