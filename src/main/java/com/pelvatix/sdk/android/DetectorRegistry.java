package com.pelvatix.sdk.android;

import java.util.ArrayList;
import java.util.Collection;

class DetectorRegistry implements StateChangeListener {

    private final Collection<TrackingRegionEventFactory> sessions = new ArrayList<>();
    private final RegistryCallback callback;

    DetectorRegistry(RegistryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStateChanged(TrackingRegionEventFactory session) {
        boolean anyRunning = false;

        for (TrackingRegionEventFactory otherSession : sessions) {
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

    void removeSession(TrackingRegionEventFactory session) {
        sessions.remove(session);
    }

    void addSession(TrackingRegionEventFactory session)  {
        // Duplicates are allowed; removeSession removes only one occurrence.
        sessions.add(session);
    }
}
