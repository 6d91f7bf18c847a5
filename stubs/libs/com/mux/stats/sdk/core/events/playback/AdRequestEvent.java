// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "adrequest" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdRequestEvent extends PlaybackEvent {
    public AdRequestEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adrequest";
    }
}
