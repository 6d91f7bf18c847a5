package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.PlaybackEvent;

/**
 * Keeps track of whether an ad break is active
 */
public class AdBreakTracker extends BaseTracker {

    /**
     * Detects if an ad break is active
     * @param dispatcher Dispatches events
     */
    public AdBreakTracker(com.mux.stats.sdk.core.events.IEventDispatcher dispatcher) {
        super(dispatcher);
    }

    public boolean adBreakActive = false;

    @Override
    public void processEvent(PlaybackEvent event) {
        switch (event.getType()) {
            case "adbreakstart":
                adBreakActive = true;
                break;

            case "play":
            case "playing":
            case "seeking":
            case "viewend":
                // Any content playback, seek or view end means the ad break is over.
                adBreakActive = false;
            break;
        }
    }
}
