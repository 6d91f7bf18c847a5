// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "timeupdate" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class TimeUpdateEvent extends PlaybackEvent {
    public TimeUpdateEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "timeupdate";
    }

    @Override
    public boolean isTick() {
        return true;
    }
}
