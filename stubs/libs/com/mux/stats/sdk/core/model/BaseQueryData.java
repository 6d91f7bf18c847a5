// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// base of the data models: named values that go into a beacon (unset values are left out).
package com.mux.stats.sdk.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseQueryData {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    protected void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    protected Object get(String key) {
        return values.get(key);
    }

    /** Copies every set value into the target map. */
    public void writeTo(Map<String, Object> target) {
        target.putAll(values);
    }

    public Map<String, Object> getValues() {
        return new LinkedHashMap<>(values);
    }
}
