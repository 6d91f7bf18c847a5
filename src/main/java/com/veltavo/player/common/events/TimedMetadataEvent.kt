package com.veltavo.player.common.events

import com.veltavo.player.common.models.PlayheadData

/** The batch of timed metadata a stream carries, as the dispatchers consume it. */
typealias TimedMetadataEvent = TimedMetadataBatchEvent

/** The playhead an update carries (the name the playhead consumers read). */
val PlayerEvent.PlayheadUpdatedEvent.playheadData: PlayheadData
    get() = currentPlayheadData
