package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.StreamEventInfo

/**
 * The playback position an event was stamped with.
 */
internal val StreamEventInfo.timestamp: PlaybackPosition2
    get() = time
