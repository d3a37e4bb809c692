/*
 * Names the two values a DistanceMode can take: DATE and DISTANCE.
 */
package com.pelvatix.sdk.android;

public enum DistanceMode {
    DATE,
    DISTANCE
}
