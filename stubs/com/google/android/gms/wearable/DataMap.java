// Stand-in for Play services' DataMap (not served here): typed values by key.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void clear() {
        values.clear();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        // Another type throws ClassCastException here; Play services' DataMap logs a warning and
        // returns the default.
        return value == null ? 0L : (Long) value;
    }

    public Asset getAsset(String key) {
        return (Asset) values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
