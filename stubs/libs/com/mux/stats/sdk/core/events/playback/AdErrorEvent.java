// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "aderror" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdErrorEvent extends PlaybackEvent {
    public AdErrorEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "aderror";
    }
}
