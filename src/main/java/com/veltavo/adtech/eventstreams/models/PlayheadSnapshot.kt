/*
 * Holds content position, stream position and total stream time as fixed values.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.eventstreams.attributes.PlayheadAttributes

internal class PlayheadSnapshot(
    override val contentPosition: Instant2,
    override val streamPosition: Instant2,
    override val streamTimeMillis: Long
) : PlayheadAttributes {

    /**
     * Copies three values once from a playback position; streamTimeMillis takes its totalDuration.
     */
    constructor(streamTime: PlaybackPosition) : this(
        contentPosition = streamTime.contentPosition,
        streamPosition = streamTime.streamPosition,
        streamTimeMillis = streamTime.totalDuration
    )
}
