// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the "adplay" playback event.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdPlayEvent extends PlaybackEvent {
    public AdPlayEvent(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public String getType() {
        return "adplay";
    }
}
