// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the clock the trackers time things with.
package com.mux.stats.sdk.core.util;

public class Clock {
    /** Wall-clock time in milliseconds. */
    public long now() {
        return System.currentTimeMillis();
    }
}
