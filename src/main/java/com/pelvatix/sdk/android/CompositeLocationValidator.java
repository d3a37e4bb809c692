/*
 * Checks a location or an intent against a fixed list of filters and accepts it only when every
 * filter accepts it. Filters run in list order and the first rejection ends the check, so later
 * filters are not called.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collection;

class CompositeLocationValidator implements LocationFilter {

    private final ArrayList<LocationFilter> validators;

    CompositeLocationValidator(Collection<LocationFilter> validators) {
        // A null collection is rejected at construction, so both checks can iterate without a null
        // test.
        if (validators == null) {
            throw new NullPointerException("Passed collection of location validators should not be null.");
        }
        // Copies the elements, so later changes to the caller's collection do not change this
        // validator. An empty collection accepts every input.
        this.validators = new ArrayList<LocationFilter>(validators);
    }

    @Override
    public boolean acceptsLocation(Location location) {
        boolean result = true;
        for(LocationFilter validator : this.validators) {
            if (!validator.acceptsLocation(location)) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean acceptsIntent(Intent intent) {
        boolean result = true;
        for(LocationFilter validator : this.validators) {
            if(!validator.acceptsIntent(intent)) {
                result = false;
                break;
            }
        }
        return result;
    }
}
