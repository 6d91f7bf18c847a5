// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// small helpers of the trackers.
package com.mux.stats.sdk.core.util;

public final class Util {
    private Util() {
    }

    /** True when the value equals one of the candidates. */
    public static boolean matchesAny(String value, String[] candidates) {
        if (value == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (value.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
}
