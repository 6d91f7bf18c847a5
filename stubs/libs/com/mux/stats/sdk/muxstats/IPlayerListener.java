// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what MuxStats reads from the host's player.
package com.mux.stats.sdk.muxstats;

public interface IPlayerListener {
    long getCurrentPosition();

    Long getPlayerProgramTime();

    int getPlayerViewWidth();

    float getPlaybackRate();

    String getPlayerName();

    Long getPlayerManifestNewestTime();

    int getSourceHeight();

    Long getVideoHoldback();

    int getPlayerViewHeight();

    int getSourceWidth();

    boolean isPaused();

    int getPlayerFormat();

    String getPlayerVersion();

    long getSourceDuration();

    Long getVideoPartHoldback();

    Long getVideoPartTargetDuration();

    Long getVideoTargetDuration();
}
