package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant

/**
 * Playback information passed along with [AdEvent.Start].
 */
interface PlaybackInfo {
    /**
     * Width of the player UI.
     */
    val width: Int

    /**
     * Height of the player UI.
     */
    val height: Int

    /**
     * Duration of the content.
     */
    val duration: Duration

    /**
     * Current playhead position of the content.
     */
    val position: Instant

    /**
     * Indicates if the user is casting the content.
     */
    val isCasting: Boolean
}
