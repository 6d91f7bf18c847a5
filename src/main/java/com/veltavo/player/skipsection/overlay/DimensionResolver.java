package com.veltavo.player.skipsection.overlay;

import com.veltavo.videoplayer.R;

/**
 * Integer resource the skip-section overlay reads its auto-dismiss delay (in seconds) from.
 */
final class DimensionResolver {
    private DimensionResolver() {}

    /** R.integer.skip_intro_recap_timeout */
    static final int marginResId = R.integer.skip_intro_recap_timeout;
}
