// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served):
// NewRelic. It keeps what the app reports (handled exceptions, breadcrumbs, user id) in memory
// once started; nothing is sent anywhere.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static volatile boolean started;
    private static String userId;
    private static final List<Map<String, Object>> RECORDED = Collections.synchronizedList(new ArrayList<>());

    private final String applicationToken;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic(applicationToken);
    }

    /**
     * The context is ignored in this stub, which only checks the token; the real agent uses the
     * context to start.
     */
    public void start(Context context) {
        if (applicationToken == null || applicationToken.isEmpty()) {
            return;
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean recordHandledException(Exception exception, Map<String, Object> attributes) {
        return record("HandledException", exception.toString(), attributes);
    }

    public static boolean recordBreadcrumb(String name, Map<String, Object> attributes) {
        return record("Breadcrumb", name, attributes);
    }

    public static boolean setUserId(String id) {
        if (!started) {
            return false;
        }
        userId = id;
        return true;
    }

    public static String getUserId() {
        return userId;
    }

    /** What was recorded since start, oldest first. */
    public static List<Map<String, Object>> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }

    private static boolean record(String type, String name, Map<String, Object> attributes) {
        if (!started) {
            return false;
        }
        Map<String, Object> entry = new HashMap<>();
        if (attributes != null) {
            entry.putAll(attributes);
        }
        entry.put("eventType", type);
        entry.put("name", name);
        RECORDED.add(entry);
        return true;
    }
}
