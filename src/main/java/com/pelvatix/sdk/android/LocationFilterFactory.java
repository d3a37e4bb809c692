package com.pelvatix.sdk.android;

import android.content.Context;

import java.util.ArrayList;

/**
 * Creates the appropriate {@link LocationFilter} instances based on the mock location
 * policy, and creates a composite {@link LocationFilter} when a policy is set.
 */
class LocationFilterFactory {
    private final Context context;

    LocationFilterFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    LocationFilter createFilter(MonitoringPreferences monitoringPreferences) {
        // The mock location policy is a bitmask; zero accepts everything.
        int mockLocationPolicy = monitoringPreferences.getMockLocationPolicy();
        LocationFilter result;

        // Any nonzero policy produces a composite, even when no known bit is set.
        if (mockLocationPolicy == 0) {
            result = new AcceptAllFilter();
        } else {
            ArrayList<LocationFilter> componentFilters = new ArrayList<>(2);

            // Bit 1 adds the pass-through filter and bit 2 the mock filter. For example, policy 3
            // adds both in that order, and policy 4 yields a composite with an empty list.
            if (ignoresGmsMockLocations(mockLocationPolicy)) {
                componentFilters.add(new PassThroughLocationFilter());
            }

            if (ignoresAllWhenMockAllowed(mockLocationPolicy)) {
                componentFilters.add(new MockLocationFilter(context));
            }

            result = new CompositeLocationValidator(componentFilters);
        }

        return result;
    }

    private boolean ignoresGmsMockLocations(int bitmask) {
        return (bitmask & 1) != 0;
    }

    private boolean ignoresAllWhenMockAllowed(int bitmask) {
        return(bitmask & 2) != 0;
    }
}
