package com.pelvatix.sdk.android;

/**
 * Runs on the callback looper and reports a failed connection through onError.
 */
class ErrorNotifier implements Runnable {
    final GmsMotionDetector detector;

    ErrorNotifier(GmsMotionDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.listener.onError();
    }
}
