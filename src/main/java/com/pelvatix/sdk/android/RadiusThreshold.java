/*
 * Immutable distance radius used by isBelowThreshold's strict less-than comparison; the default is
 * 125.
 */
package com.pelvatix.sdk.android;

class RadiusThreshold {

    final float radius;

    RadiusThreshold(float radius) {

        this.radius = radius;
    }

    static RadiusThreshold createDefault() {

        return new RadiusThreshold(125);
    }
}
