// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "adplaying" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdPlayingEvent extends PlaybackEvent {
    public AdPlayingEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adplaying";
    }
}
