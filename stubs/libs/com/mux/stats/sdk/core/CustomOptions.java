// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// options of a MuxStats instance; the app passes the defaults.
package com.mux.stats.sdk.core;

public class CustomOptions {
    private String beaconDomain;

    public String getBeaconDomain() {
        return beaconDomain;
    }

    public void setBeaconDomain(String beaconDomain) {
        this.beaconDomain = beaconDomain;
    }
}
