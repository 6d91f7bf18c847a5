// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the view's metrics sent with an event (the ad metrics that the trackers write).
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class ViewData extends BaseQueryData {
    public void setViewAdBreakCount(Integer value) {
        put("xadbrco", value);
    }

    public void setViewAdCompleteCount(Integer value) {
        put("xadcoco", value);
    }

    public void setViewAdErrorCount(Integer value) {
        put("xaderco", value);
    }

    public void setViewAdSessionCount(Integer value) {
        put("xadseco", value);
    }

    public void setViewAdRequestCount(Long value) {
        put("xadreco", value);
    }

    public void setViewAdResponseTime(Long value) {
        put("xadreti", value);
    }

    public void setViewAdPlayCount(Integer value) {
        put("xadplco", value);
    }

    public void setViewAdWatchTime(Long value) {
        put("xadwati", value);
    }

    public void setViewAdStartupTime(Long value) {
        put("xadstti", value);
    }

    public void setViewAdPlayedAlready(Boolean value) {
        put("xadplal", value);
    }

    public void setViewAdPrerollRequestCount(Long value) {
        put("xadprreco", value);
    }

    public void setViewAdRequestToPlayTime(Long value) {
        put("xadretopl", value);
    }

    public void setViewAdRequested(Boolean value) {
        put("xadre", value);
    }

    public void setViewStartupAdTime(Long value) {
        put("xstadti", value);
    }

    public void setViewAdPlayDelay(Long value) {
        put("xadplde", value);
    }

    public void setViewWatchTime(Long value) {
        put("xwati", value);
    }

    public Long getViewWatchTime() {
        return (Long) get("xwati");
    }


}
