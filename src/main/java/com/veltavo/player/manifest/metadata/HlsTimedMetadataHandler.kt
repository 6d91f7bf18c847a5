/*
 * Collects SPARX date-range tags from an HLS tags payload and publishes them as one batch event.
 * Each tag whose attribute decodes adds a raw item and a TimedMetadata holding the same decoded
 * string, so both lists always have the same length.
 */
package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataBatchEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.events.PlayerEventBus

class HlsTimedMetadataHandler(eventBus: PlayerEventBus) :
    TimedMetadataHandler(eventBus) {
    override fun handleMetadata(payload: ManifestMetadata.TimedMetadataPayload) {
        val timedMetadataList = mutableListOf<TimedMetadata>()
        val rawMetadataList = mutableListOf<TimedMetadataItem>()
        // Payloads of any other type are ignored.
        if (payload !is ManifestMetadata.TimedMetadataPayload.HlsTagsPayload) return
        payload.tags
            .filter(SparxTagParser::isSparxDateRange)
            .mapNotNull(SparxTagParser::extractSparxInfo)
            .forEach {
                rawMetadataList.add(TimedMetadataItem(ID, it))
                // No id, scheme or timing is read from the tag here, so empty strings and -1 fill
                // those fields.
                timedMetadataList.add(
                    TimedMetadata(
                        id = "",
                        scheme = "",
                        messageData = it,
                        presentationTimeMs = -1L,
                        durationMs = -1L,
                    ),
                )
            }

        // The batch is published only when at least one tag decoded.
        if (timedMetadataList.isNotEmpty() || rawMetadataList.isNotEmpty()) {
            publishEvent(
                TimedMetadataBatchEvent(
                    items = rawMetadataList,
                    metadata = timedMetadataList,
                ),
            )
        }
    }

    companion object {
        const val ID = "com.sparx.sdk"
    }
}
