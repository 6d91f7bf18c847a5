package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as ProgramDateTime
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

/**
 * Implementation of [PlaybackPosition2] holding the current stream and content positions,
 * the watched totals and the PDT.
 */
data class StreamTimeImpl(
    override val streamPosition: Instant2,
    override val contentPosition: Instant2,
    override val contentDuration: Duration2,
    override val streamDuration: Duration2,
    val pdt: ProgramDateTime
) : PlaybackPosition2 {
    override val totalDuration: Long get() = pdt.milliseconds
}
