package com.veltavo.videoplayer.common.plugin.ads.client;

import android.widget.FrameLayout;

/**
 * The view a client-side ad plugin renders its ads into.
 */
public interface AdClientView {
    /** The view itself, as the ad plugin's host view. */
    AdClientView getAdImpl();

    /** The layout the ad's own views are added to. */
    FrameLayout getAdViewLayout();
}
