package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

/**
 * Represents the position of the video
 */
data class Playhead(
    val streamPosition: Instant2,

    val contentPosition: Instant2
)
