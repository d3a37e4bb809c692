package com.pelvatix.sdk.android;

/**
 * Forwards idle notifications to the service's handler.
 * 
 */
class ServiceStopCallback implements IdleListener {

    final PelvatixService service;

    ServiceStopCallback(PelvatixService service) {
        this.service = service;
    }

    @Override
    public void onIdle() {
        // Each idle notification goes straight to the service's handler; nothing is stored here.
        service.handler.restartTimer();
    }
}
