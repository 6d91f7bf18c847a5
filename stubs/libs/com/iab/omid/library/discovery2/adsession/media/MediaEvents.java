// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the video events of a session (start, quartiles, pause/resume, buffering, ...).
package com.iab.omid.library.discovery2.adsession.media;

import com.iab.omid.library.discovery2.adsession.AdSession;

/**
 * Video events of one session, each checked and then passed to AdSession.recordEvent as a string;
 * unlike the OM SDK, which refuses a second MediaEvents for the same session, this stub creates
 * another one, and both record into that session's one event list.
 */
public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (!adSession.getConfiguration().isNativeMediaEventsOwner()) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (adSession.isStarted()) {
            throw new IllegalStateException("AdSession is started");
        }
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        if (mediaPlayerVolume < 0 || mediaPlayerVolume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        adSession.recordEvent("start:" + duration + ":" + mediaPlayerVolume);
    }

    public void firstQuartile() { adSession.recordEvent("firstQuartile"); }
    public void midpoint() { adSession.recordEvent("midpoint"); }
    public void thirdQuartile() { adSession.recordEvent("thirdQuartile"); }
    public void complete() { adSession.recordEvent("complete"); }
    public void pause() { adSession.recordEvent("pause"); }
    public void resume() { adSession.recordEvent("resume"); }
    public void bufferStart() { adSession.recordEvent("bufferStart"); }
    public void bufferFinish() { adSession.recordEvent("bufferFinish"); }
    public void skipped() { adSession.recordEvent("skipped"); }

    public void volumeChange(float mediaPlayerVolume) {
        if (mediaPlayerVolume < 0 || mediaPlayerVolume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        adSession.recordEvent("volumeChange:" + mediaPlayerVolume);
    }

    public void playerStateChange(PlayerState playerState) {
        if (playerState == null) {
            throw new IllegalArgumentException("PlayerState is null");
        }
        adSession.recordEvent("playerStateChange:" + playerState);
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        adSession.recordEvent("adUserInteraction:" + interactionType);
    }
}
