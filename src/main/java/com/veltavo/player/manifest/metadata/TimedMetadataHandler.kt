package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.events.TimedMetadataBatchEvent
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.utils.log.PsdkLogger

/**
 * A handler for timed metadata.
 *
 * This class is responsible for processing timed metadata and publishing it to the event bus.
 * It is designed to be extended by other handlers that are specific to a particular metadata format.
 *
 * @param eventBus The event bus to publish the metadata to.
 */
abstract class TimedMetadataHandler(
    private val eventBus: PlayerEventBus,
) {
    /**
     * Implementations return without publishing when the payload type does not match their format.
     */
    internal abstract fun handleMetadata(payload: ManifestMetadata.TimedMetadataPayload)

    internal fun publishEvent(timedMetadataEvent: TimedMetadataBatchEvent) {
        // The whole event is written to the debug log, so large batches produce long log lines.
        PsdkLogger.debug("Publishing timed metadata event $timedMetadataEvent")
        eventBus.publish(timedMetadataEvent)
    }

    companion object
}
