package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2

/**
 * Base stream event data building block implementing [StreamEventInfo]
 */
data class StreamEventData(
    override val time: PlaybackPosition2,
    override val triggerTime: Instant2
) : StreamEventInfo
