// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// one network request of the player (request events).
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class BandwidthMetricData extends BaseQueryData {
    public void setRequestCurrentLevel(Integer value) {
        put("qcule", value);
    }

    public void setRequestCancel(String value) {
        put("qca", value);
    }

    public void setRequestError(String value) {
        put("qer", value);
    }

    public void setRequestResponseCode(Integer value) {
        put("qrpco", value);
    }

    public void setRequestErrorText(String value) {
        put("qerte", value);
    }

    public void setRequestHostName(String value) {
        put("qhn", value);
    }

    public void setRequestBytesLoaded(Long value) {
        put("qbyld", value);
    }

    public void setRequestResponseStart(Long value) {
        put("qrpst", value);
    }

    public void setRequestMediaDuration(Long value) {
        put("qmddu", value);
    }

    public void setRequestMediaStartTime(Long value) {
        put("qmdstti", value);
    }

    public void setRequestRenditionLists(List<Object> value) {
        put("qrdls", value);
    }

    public void setRequestResponseEnd(Long value) {
        put("qrpen", value);
    }

    public void setRequestResponseHeaders(Hashtable value) {
        put("qrphe", value);
    }

    public void setRequestTime(Long value) {
        put("qti", value);
    }

    public void setRequestStart(Long value) {
        put("qst", value);
    }

    public void setRequestType(String value) {
        put("qty", value);
    }

    public void setRequestUrl(String value) {
        put("qur", value);
    }

    public void setRequestVideoHeight(Integer value) {
        put("qvdht", value);
    }

    public void setRequestVideoWidth(Integer value) {
        put("qvdwd", value);
    }


}
