// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// the SDK's global entry: configuration and start. Nothing is sent anywhere.
package com.comscore;

import android.content.Context;

public final class Analytics {
    private static final Configuration CONFIGURATION = new Configuration();
    private static volatile boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static void start(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
