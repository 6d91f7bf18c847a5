// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the ad an ad event is about, linked to the ad break it plays in.
package com.mux.stats.sdk.core.model;

public class AdData extends BaseQueryData {
    private AdBreakData adBreak;

    public String getAdId() {
        Object id = get("adid");
        return id == null ? "" : id.toString();
    }

    public void setAdId(String adId) {
        put("adid", adId);
    }

    public AdBreakData getAdBreak() {
        return adBreak;
    }

    public void setAdBreak(AdBreakData adBreak) {
        this.adBreak = adBreak;
    }
}
