// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// the analytics event types the SDK dispatches on its EventBus and matches against the
// configuration's "eventPoint" entries.
package com.branelio.blsdk.BLAnalytics;

public final class AnalyticsConstants {
    public static final String CONFIG_FETCHING = "configFetching";
    public static final String CONFIG_LOADED = "configLoaded";
    public static final String MANIFEST_UNAVAILABLE = "manifestUnavailable";
    public static final String PLAYER_READY = "playerReady";
    public static final String AD_STARTED = "adStarted";
    public static final String AD_PLAYING = "adPlaying";
    public static final String AD_PAUSED = "adPaused";
    public static final String AD_CLOSED = "adClosed";
    public static final String AD_ERROR = "adError";
    public static final String BRIDGE_LOAD_TIMEOUT = "bridgeLoadTimeout";

    private AnalyticsConstants() {
    }
}
