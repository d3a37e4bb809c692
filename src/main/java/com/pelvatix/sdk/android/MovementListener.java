package com.pelvatix.sdk.android;

/**
 * onUpdate carries no data; only state changes include a MovementState.
 */
public interface MovementListener {
    void onUpdate();
    void onMovementStateChanged(MovementState movementState);
}
