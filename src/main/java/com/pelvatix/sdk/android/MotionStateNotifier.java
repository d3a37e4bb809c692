/*
 * Posted task that reports the detector's motion state to its listener, reading the state at the
 * moment it runs.
 */
package com.pelvatix.sdk.android;

class MotionStateNotifier implements Runnable {
    final GmsMotionDetector detector;

    MotionStateNotifier(GmsMotionDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.listener.onMovementStateChanged(detector.motionState);
    }
}
