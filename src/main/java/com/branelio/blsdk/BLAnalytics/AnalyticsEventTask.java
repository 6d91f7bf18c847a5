package com.branelio.blsdk.BLAnalytics;

import com.branelio.blsdk.BLCore.PlayerListener;

import java.lang.ref.WeakReference;

/**
 * Runnable Wrapper for dispatchEvent routine.
 * A reference to the AnalyticsEvent object is needed
 * for transferring callback data from the event bus
 * to the analytics manager.
 */

public class AnalyticsEventTask implements Runnable {
    /**
     * Overwritten by the bus just before each run; run() sends whichever event was set last.
     */
    public AnalyticsEvent event;
    public void setEvent(AnalyticsEvent event){ this.event = event; }

    /**
     * Stored on registration but not read by run().
     */
    public WeakReference<PlayerListener> coreRef;
    public void setCoreRef(WeakReference<PlayerListener> coreRef){ this.coreRef = coreRef; }

    @Override
    public void run() {
        AnalyticsManager.getInstance().dispatchEvent(event);
    }
}
