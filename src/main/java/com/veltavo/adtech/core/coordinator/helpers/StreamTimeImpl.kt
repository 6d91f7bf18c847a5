package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.ProgramDateTime
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

/**
 * Implementation of [PlaybackPosition2] holding the current stream and content positions,
 * the watched totals and the PDT.
 */
data class StreamTimeImpl(
    override val streamPosition: Instant2,
    override val contentPosition: Instant2,
    override val totalContentWatched: Duration2,
    override val totalStreamWatched: Duration2,
    override val pdt: ProgramDateTime
) : PlaybackPosition2
