// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what the app says about the video.
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class CustomerVideoData extends BaseQueryData {
    public void setVideoCdn(String value) {
        put("vdcn", value);
    }

    public void setVideoContentType(String value) {
        put("vctty", value);
    }

    public void setVideoDuration(Long value) {
        put("vdu", value);
    }

    public void setVideoEncodingVariant(String value) {
        put("vecva", value);
    }

    public void setVideoId(String value) {
        put("vid", value);
    }

    public void setVideoIsLive(Boolean value) {
        put("visli", value);
    }

    public void setVideoSeries(String value) {
        put("vsr", value);
    }

    public void setVideoSourceUrl(String value) {
        put("vsour", value);
    }

    public void setVideoStreamType(String value) {
        put("vsmty", value);
    }

    public void setVideoTitle(String value) {
        put("vtt", value);
    }


}
