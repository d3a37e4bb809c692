/*
 * Supplies no cell parameters; every call returns an empty, immutable map.
 */
package com.pelvatix.sdk.android;

import java.util.Collections;
import java.util.Map;

class EmptyExtrasProvider implements CellParamsProvider {
    @Override
    public Map<String, String> getCellParams() {
        return Collections.emptyMap();
    }
}
