/*
 * Supplies cell-network parameters as a map of string keys to string values.
 */
package com.pelvatix.sdk.android;

import java.util.Map;

interface CellParamsProvider {
    public Map<String, String> getCellParams();
}
