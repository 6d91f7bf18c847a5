/*
 * Holds eight boolean playback flags, all false until set. Only playing and loaded have getters;
 * the other six are write-only here. PlaybackController replaces the whole object on each
 * initialize and uses playing to refuse a second playAd while one is running.
 */
package com.branelio.blsdk.BLCore;

public class PlaybackFlags {
    public boolean playing;
    public boolean loaded;

    public boolean finished;
    public boolean ready;

    public boolean overlayOpen;
    public boolean micrositeOpen;
    public boolean selectorOpen;
    public boolean bridgeActive;

    //primitve accessors and mutators for the properties
    public boolean getPlaying() { return playing; }
    public boolean getLoaded() { return loaded; }

    public void setPlaying(boolean state) { playing = state; }
    public void setLoaded(boolean state) { loaded = state; }
    public void setFinished(boolean state){finished = state;}
    public void setReady(boolean state){ready = state;}

    public void setOverlayOpen(boolean state){overlayOpen = state;}
    public void setMicrositeOpen(boolean state){micrositeOpen = state;}
    public void setSelectorOpen(boolean state){selectorOpen = state;}
    public void setBridgeActive(boolean state){bridgeActive = state;}
}
