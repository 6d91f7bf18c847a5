// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "viewend" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class ViewEndEvent extends PlaybackEvent {
    public ViewEndEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "viewend";
    }
}
