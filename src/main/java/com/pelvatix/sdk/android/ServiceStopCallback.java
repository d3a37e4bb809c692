package com.pelvatix.sdk.android;

/**
 * Forwards update notifications to the service's handler.
 * 
 */
class ServiceStopCallback implements IdleListener {

    final PelvatixService service;

    ServiceStopCallback(PelvatixService service) {
        this.service = service;
    }

    @Override
    public void onIdle() {
        // Each update goes straight to the service's handler; nothing is stored here.
        service.handler.restartTimer();
    }
}
