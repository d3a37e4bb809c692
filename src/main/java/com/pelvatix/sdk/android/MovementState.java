/*
 * The two states passed to MovementListener.onMovementStateChanged: MOVING and NOT_MOVING.
 */
package com.pelvatix.sdk.android;

public enum MovementState {
    MOVING,
    NOT_MOVING
}
