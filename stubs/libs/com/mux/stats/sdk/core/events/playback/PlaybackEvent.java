// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// base of the playback events: the player, view, ad and request data that go with one.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.events.BaseEvent;
import com.mux.stats.sdk.core.model.AdData;
import com.mux.stats.sdk.core.model.BandwidthMetricData;
import com.mux.stats.sdk.core.model.PlayerData;
import com.mux.stats.sdk.core.model.ViewData;

public abstract class PlaybackEvent extends BaseEvent {
    private PlayerData playerData;
    private ViewData viewData = new ViewData();
    private AdData adData;
    private BandwidthMetricData bandwidthMetricData;

    public PlaybackEvent(PlayerData playerData) {
        this.playerData = playerData == null ? new PlayerData() : playerData;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public void setPlayerData(PlayerData playerData) {
        this.playerData = playerData;
    }

    public ViewData getViewData() {
        return viewData;
    }

    public void setViewData(ViewData viewData) {
        this.viewData = viewData;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public BandwidthMetricData getBandwidthMetricData() {
        return bandwidthMetricData;
    }

    public void setBandwidthMetricData(BandwidthMetricData bandwidthMetricData) {
        this.bandwidthMetricData = bandwidthMetricData;
    }
}
