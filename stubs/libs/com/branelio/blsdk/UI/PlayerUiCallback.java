// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// what the ad's web overlay reports to the SDK core (WebOverlayManager.listener, implemented by
// BLCore.PlaybackController).
package com.branelio.blsdk.UI;

public interface PlayerUiCallback {
    void onPrepared();

    void onError(String err);

    void onAccepted();

    void onImpression();

    void onPaused();

    void onResumed();

    void onCompleted();

    void onClose();

    void onDismissed();

    void onOverlayOpen();

    void onOverlayClose();

    void onMicrositeOpen();

    void onMicrositeClose();

    void onSelectorOpen();

    void onSelectorComplete();

    void onEventRaised(String conversionDeepLink);

    void onAdLoaded();

    void onAdUnavailable();
}
