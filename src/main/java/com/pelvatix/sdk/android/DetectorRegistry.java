/*
 * Tracks PelvatixMonitor sessions and calls the RegistryCallback when, after a session reports a
 * state change, no other registered session is running.
 */
package com.pelvatix.sdk.android;

import java.util.ArrayList;
import java.util.Collection;

class DetectorRegistry implements StateChangeListener {

    private final Collection<PelvatixMonitor> sessions = new ArrayList<>();
    private final RegistryCallback callback;

    DetectorRegistry(RegistryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStateChanged(PelvatixMonitor session) {
        // Only the other sessions are checked, not the one passed in. With no other sessions
        // registered, every call reaches onAllStopped.
        boolean anyRunning = false;

        for (PelvatixMonitor otherSession : sessions) {
            if (otherSession != session) {
                if (otherSession.getState() != TrackingState.STOPPED) {
                    anyRunning = true;
                    break;
                }
            }
        }

        if (!anyRunning) {
            callback.onAllStopped(this);
        }
    }

    void removeSession(PelvatixMonitor session) {
        sessions.remove(session);
    }

    void addSession(PelvatixMonitor session)  {
        sessions.add(session);
    }
}
