// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// base of the content and ad metadata: named values.
package com.comscore.streaming;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AssetMetadata {
    private final Map<String, Object> values;

    AssetMetadata(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Map<String, Object> getValues() {
        return values;
    }

    abstract static class Base<B extends Base<B>> {
        final Map<String, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        B set(String key, Object value) {
            values.put(key, value);
            return (B) this;
        }
    }
}
