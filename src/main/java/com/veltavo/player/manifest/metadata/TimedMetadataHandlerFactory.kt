package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.events.PlayerEventBus

/**
 * A factory for creating TimedMetadataHandlers.
 * @param eventBus The event bus to publish the metadata to.
 */
class TimedMetadataHandlerFactory(
    private val eventBus: PlayerEventBus,
) {
    /**
     * Creates a TimedMetadataHandler for the given stream type.
     * @param streamType The type of the stream.
     * @return A TimedMetadataHandler for the given stream type, or null if not supported.
     */
    fun createHandler(streamType: MediaRepresentationType): TimedMetadataHandler? =
        when (streamType) {
            // Each call creates a new handler; all handlers publish to the same event bus.
            MediaRepresentationType.HLS -> HlsTimedMetadataHandler(eventBus)
            MediaRepresentationType.DASH -> DashTimedMetadataHandler(eventBus)
            else -> null
        }
}
