// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// the host app's listener of SDK and ad events. The SDK (PlaybackController, ConfigManager)
// calls the first group; the second group are the overlay events of UI.PlayerUiCallback that
// PlaybackController passes on. Every callback has an empty default, so a host overrides only
// what it handles.
package com.branelio.blsdk.BLCore;

public interface PlayerListener {
    default void onInitError(String sdkVersion, String message) {
    }

    default void onSdkVersion(String sdkVersion) {
    }

    default void onFetchStarted() {
    }

    default void onConfigReady() {
    }

    default void onManifestUnavailable() {
    }

    default void onPrepared() {
    }

    default void onError(String error) {
    }

    default void onAdStarted() {
    }

    default void onPlaybackStarted() {
    }

    default void onImpressionFired() {
    }

    default void onAccepted() {
    }

    default void onAdPaused() {
    }

    default void onAdResumed() {
    }

    default void onAdCompleted() {
    }

    default void onAdDismissed() {
    }

    default void onAdClosed() {
    }

    default void onBridgeTimeout() {
    }

    default void onOverlayOpen() {
    }

    default void onOverlayClose() {
    }

    default void onMicrositeOpen() {
    }

    default void onMicrositeClose() {
    }

    default void onSelectorOpen() {
    }

    default void onSelectorComplete() {
    }

    default void onEventRaised(String conversionDeepLink) {
    }

    default void onAdLoaded() {
    }

    default void onAdUnavailable() {
    }
}
