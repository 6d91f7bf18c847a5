package com.veltavo.android.events.utils;

import android.os.SystemClock;

/**
 * Measures how long a screen takes: from when its content starts loading, and from when it starts
 * painting, to now (milliseconds on the monotonic clock; 0 before the start was set).
 */
public class ScreenLoadTimer {
    private long contentLoadStartTimestamp;
    private long screenPaintStartTimestamp;

    public void setContentLoadStartTimestamp() {
        contentLoadStartTimestamp = SystemClock.elapsedRealtime();
    }

    public void setScreenPaintStartTimestamp() {
        screenPaintStartTimestamp = SystemClock.elapsedRealtime();
    }

    public long getContentLoadTime() {
        return contentLoadStartTimestamp == 0L ? 0L : SystemClock.elapsedRealtime() - contentLoadStartTimestamp;
    }

    public long getScreenPaintTime() {
        return screenPaintStartTimestamp == 0L ? 0L : SystemClock.elapsedRealtime() - screenPaintStartTimestamp;
    }
}
