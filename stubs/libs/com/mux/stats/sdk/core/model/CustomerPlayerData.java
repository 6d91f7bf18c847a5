// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what the app says about its player (environment and property keys, page, player).
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class CustomerPlayerData extends BaseQueryData {
    public void setAdConfigVariant(String value) {
        put("pacv", value);
    }

    public void setPlayerAutoplayOn(Boolean value) {
        put("pauon", value);
    }

    public void setEnvironmentKey(String value) {
        put("ake", value);
    }

    public void setExperimentName(String value) {
        put("fnm", value);
    }

    public void setPageType(String value) {
        put("wty", value);
    }

    public void setPlayerInitTime(Long value) {
        put("piiti", value);
    }

    public void setPlayerName(String value) {
        put("pnm", value);
    }

    public void setPlayerVersion(String value) {
        put("pve", value);
    }

    public void setPropertyKey(String value) {
        put("pk", value);
    }

    public void setSubPropertyId(String value) {
        put("spid", value);
    }

    public void setViewerUserId(String value) {
        put("uusid", value);
    }

    public String getEnvironmentKey() {
        return (String) get("ake");
    }

    public String getPropertyKey() {
        return (String) get("pk");
    }


}
