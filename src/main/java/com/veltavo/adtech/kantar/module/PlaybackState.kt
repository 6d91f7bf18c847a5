/*
 * Mutable playback snapshot shared by a Kantar module; isInAd stays null until the first ad or
 * chapter decision.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2

internal data class PlaybackState(
    var position: Instant2 = Instant2(0),
    var duration: Duration2 = Duration2(0),
    var isInAd: Boolean? = null,
    var isStarted: Boolean = false
)
