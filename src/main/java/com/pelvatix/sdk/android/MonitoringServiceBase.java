/*
 * Adds lazily built, reused detector and location-filter factories on top of the base monitor
 * factory.
 */
package com.pelvatix.sdk.android;

import android.content.Context;

abstract class MonitoringServiceBase extends MonitorFactoryBase {
    private BitplaceEventDetectorFactory detectorFactory;
    private LocationFilterFactory filterFactory;
    
    MonitoringServiceBase(Context context) {
        super(context);
    }
    
    protected BitplaceEventDetectorFactory getDetectorFactory() {
        // Built on first use and then kept for the life of this object.
        if (detectorFactory == null) {
            detectorFactory = new BitplaceEventDetectorFactory();
        }
        return detectorFactory;
    }
    
    private LocationFilterFactory getFilterFactory() {
        if (filterFactory == null) {
            filterFactory = new LocationFilterFactory(getContext());
        }
        return filterFactory;
    }
    
    
    /**
     * Delegates to the shared filter factory, which is built with this object's context the first
     * time it is needed.
     */
    protected LocationFilter createLocationFilter(MonitoringPreferences prefs) {
        return getFilterFactory().createFilter(prefs);
    }
}
