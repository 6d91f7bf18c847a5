// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the ad-level events of a session (loaded, impression).
package com.iab.omid.library.discovery2.adsession;

import com.iab.omid.library.discovery2.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        adSession.recordEvent("impression");
    }

    public void loaded() {
        adSession.recordEvent("loaded");
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        adSession.recordEvent("loaded:" + vastProperties.getPosition());
    }
}
