// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served): the nonce of one
// request and the playback signals for it. The signals are recorded (getSignals()), sent nowhere.
package com.google.ads.interactivemedia.pal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonceManager {
    private final NonceRequest request;
    private final String nonce;
    private final List<String> signals = Collections.synchronizedList(new ArrayList<>());

    NonceManager(NonceRequest request, String nonce) {
        this.request = request;
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void sendAdClick() {
        signals.add("adClick");
    }

    public void sendPlaybackStart() {
        signals.add("playbackStart");
    }

    public void sendPlaybackEnd() {
        signals.add("playbackEnd");
    }

    /** Signals sent so far, oldest first. */
    public List<String> getSignals() {
        synchronized (signals) {
            return new ArrayList<>(signals);
        }
    }
}
