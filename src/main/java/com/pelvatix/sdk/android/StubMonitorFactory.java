/*
 * Monitor factory that produces NoOpMonitor instances, configures nothing, and passes null to the
 * base constructor.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggerFactory;

class StubMonitorFactory extends MonitorFactoryBase {

    StubMonitorFactory() {
        super(null);
    }

    @Override
    PelvatixMonitor createMonitor(BitplaceEventListener eventListener,
                                             StateChangeListener stateChangeListener,
                                             RegionTracker regionTracker,
                                             BitplaceStore bitplaceStore,
                                             MonitoringPreferences monitoringPreferences,
                                             LoggerFactory eventLog) {
        // Every call returns a fresh NoOpMonitor and ignores all arguments.
        return new NoOpMonitor();
    }

    @Override
    protected void configure(PelvatixMonitor monitor,
                             MonitoringPreferences monitoringPreferences) {

    }
}
