// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// an ad break: the ads seen in it.
package com.mux.stats.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

public class AdBreakData extends BaseQueryData {
    private final List<AdData> ads = new ArrayList<>();

    public void addAd(AdData ad) {
        if (!ads.contains(ad)) {
            ads.add(ad);
        }
    }

    public List<AdData> getAds() {
        return new ArrayList<>(ads);
    }

    /** Drops the ads of a finished break. */
    public void clear() {
        ads.clear();
    }
}
