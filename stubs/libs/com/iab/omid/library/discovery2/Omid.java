// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the SDK's activation.
package com.iab.omid.library.discovery2;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;
    private static volatile long lastActivity;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.4.0";
    }

    /** Notes that the user did something (for the session's activity tracking). */
    public static void updateLastActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public static long getLastActivity() {
        return lastActivity;
    }
}
