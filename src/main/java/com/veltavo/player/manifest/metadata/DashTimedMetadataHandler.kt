/*
 * Turns a DASH events payload into a single batch event on the player event bus. Each event whose
 * message data decodes from Base64 gives a raw item tagged with the shared ID. When the stream has
 * a presentation time at that event's index, it also gives a TimedMetadata with that time in
 * milliseconds. A missing time drops only the TimedMetadata, so the two lists can differ in
 * length.
 */
package com.veltavo.player.manifest.metadata

import androidx.media3.exoplayer.dash.manifest.EventStream
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataBatchEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.extension.microsecondsToMillis
import com.veltavo.player.utils.Base64Helper
import com.veltavo.player.utils.log.PsdkLogger

class DashTimedMetadataHandler(eventBus: PlayerEventBus) :
    TimedMetadataHandler(eventBus) {
    override fun handleMetadata(payload: ManifestMetadata.TimedMetadataPayload) {
        val timedMetadataList = mutableListOf<TimedMetadata>()
        val rawMetadataList = mutableListOf<TimedMetadataItem>()
        // Any payload that is not a DASH events payload returns here, before anything is collected
        // or published.
        if (payload !is ManifestMetadata.TimedMetadataPayload.DashEventsPayload) return
        payload.eventStreams.forEach { eventStream: EventStream ->
            eventStream.events.forEachIndexed { index, event ->
                Base64Helper.decodeBytes(event.messageData)?.let { messageData ->
                    rawMetadataList.add(
                        TimedMetadataItem(
                            type = ID,
                            messageData = messageData,
                        ),
                    )

                    // Events and presentationTimesUs are paired by position, so event i uses
                    // presentationTimesUs[i]. A null here keeps the raw item but skips the
                    // TimedMetadata.
                    getPresentationTimeMs(eventStream, index)?.let { presentationTimeMs ->
                        timedMetadataList.add(
                            TimedMetadata(
                                id = event.id.toString(),
                                scheme = event.schemeIdUri,
                                messageData = messageData,
                                presentationTimeMs = presentationTimeMs,
                                durationMs = event.durationMs,
                            ),
                        )
                    }
                }
            }
        }

        // No event is published when nothing decoded, so a payload with no streams or no decodable
        // events yields no batch.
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
        private const val ID = "com.sparx.sdk"
        private const val TAG = "DashTimedMetadataHandler"
    }

    private fun getPresentationTimeMs(
        eventStream: EventStream,
        index: Int,
    ): Long? {
        // An index past the end of the array, or any other throwable, is logged and becomes null,
        // so one bad event does not abort the whole batch.
        return try {
            eventStream.presentationTimesUs[index].microsecondsToMillis()
        } catch (e: Throwable) {
            PsdkLogger.warnTagged(TAG, "Failed to create TimedMetadata: presentationTimeMs is missing. Exception: ${e.message}")
            null
        }
    }
}
