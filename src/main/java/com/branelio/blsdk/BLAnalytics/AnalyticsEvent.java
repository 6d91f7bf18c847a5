package com.branelio.blsdk.BLAnalytics;

import java.util.HashMap;

/**
 * Encapsulates an immediate, constructor-initialised
 * event type, with metadata managed by clients
 */

public class AnalyticsEvent {
    public HashMap<String,Object> params = new HashMap<String, Object>();
    public String eventPoint;

    /**
     * params may be null; dispatchEvent checks for that before copying them.
     */
    public AnalyticsEvent(String type, HashMap<String,Object> params){
        this.eventPoint = type; this.params = params;
    }

    public HashMap<String, Object> getParams() { return params; }
    public String getEventPoint() { return eventPoint; }

}
