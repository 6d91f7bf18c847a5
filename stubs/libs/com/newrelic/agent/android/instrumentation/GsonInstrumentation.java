// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served):
// the agent's wrappers of Gson calls; they do the Gson call.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonInstrumentation {
    private GsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
