package com.pelvatix.sdk.android;

/**
 * onError carries no data; only state changes include a MovementState.
 */
public interface MovementListener {
    void onError();
    void onMovementStateChanged(MovementState movementState);
}
