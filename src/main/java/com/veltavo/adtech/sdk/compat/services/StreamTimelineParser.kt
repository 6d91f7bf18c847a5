/*
 * Converts a StreamInfo's timeline payload into a PlaybackResponse, choosing a parser by the
 * stream's SSAI provider. invoke delegates to generateTimelineResult and reduces its Result to a
 * nullable value. Both parser functions are constructor parameters, so they can be replaced; the
 * defaults forward to the companion functions along with the optional event handler for error
 * reporting.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.Capability2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.gps.GpsResponseParser
import com.veltavo.adtech.gps.observability.GpsErrorEventPublisher
import com.veltavo.adtech.sdk.playerservices.streamCapabilities
import com.veltavo.adtech.wisteria.parseResponse as parseWisteriaResponse
import com.veltavo.adtech.wisteria.observability.ParseErrorReporter
import com.veltavo.player.common.models.StreamInfo
import timber.log.Timber

/**
 * Parses the various SSAI providers' supported timelines (responses).
 */
internal class StreamTimelineParser(
    private val eventStreams: EventHandler? = null,
    private val deserializeGlobalPlaybackResponse: (String, Set<Capability2>) -> PlaybackResponse = { jsonString, streamCapabilities ->
        deserializeGpsResponse(
            eventStreams,
            jsonString,
            streamCapabilities
        )
    },
    private val deserializeWisteriaResponse: (String) -> PlaybackResponse = { jsonString ->
        deserializeWisteriaResponse(eventStreams, jsonString)
    }
) : (StreamInfo) -> PlaybackResponse? {

    /**
     * Synchronously parses the timeline payload and returns the resolved PlaybackResponse.
     */
    override fun invoke(streamInfo: StreamInfo): PlaybackResponse? {
        val result = streamInfo.generateTimelineResult()
        // A failure here comes only from a parser throwing; a missing payload or provider arrives
        // as success(null) and has already been logged.
        result.onFailure {
            Timber.d("Failed to deserialize timeline.")
        }
        // A failure and success(null) both become null, so callers cannot tell a parse error from
        // an absent timeline.
        return result.getOrNull()
    }

    private fun StreamInfo.generateTimelineResult(): Result<PlaybackResponse?> {
        val timelinePayload = this.timelinePayload ?: run {
            Timber.d("No timeline generated. StreamInfo $type has no timeline payload")
            return Result.success(null)
        }
        // An unmapped provider and no provider at all both end up here, but each is logged with
        // its own message.
        val ssaiProvider = provider?.toStreamProvider() ?: run {
            provider?.let {
                Timber.d("No timeline generated. Playable has unsupported ssai provider $it")
            } ?: Timber.d("No timeline generated. Playable does not specify an ssai provider")
            return Result.success(null)
        }

        // runCatching turns any exception from the chosen parser into a failed Result instead of
        // letting it escape invoke.
        return runCatching {
            when (ssaiProvider) {
                PlaybackMode.GPS -> deserializeGlobalPlaybackResponse(timelinePayload, streamCapabilities())
                PlaybackMode.BOLT -> deserializeGlobalPlaybackResponse(timelinePayload, streamCapabilities())
                PlaybackMode.WISTERIA -> deserializeWisteriaResponse(timelinePayload)
            }
        }
    }

    companion object {
        /**
         * The default lambda passes the streamCapabilities() set, which arrives here as
         * disabledCapabilities and goes unchanged to the parser.
         */
        internal fun deserializeGpsResponse(
            eventStreams: EventHandler?,
            serializedResponse: String,
            disabledCapabilities: Set<Capability2>
        ): PlaybackResponse {
            return GpsResponseParser.parseResponse(
                serializedPayload = serializedResponse,
                disabledCapabilities = disabledCapabilities,
                errorPublisher = GpsErrorEventPublisher(eventStreams)
            )
        }

        private fun deserializeWisteriaResponse(eventStreams: EventHandler?, serializedResponse: String): PlaybackResponse {
            // Wisteria parse errors go to a ParseErrorReporter built on the possibly null event
            // handler, just as GPS errors go to a GpsErrorEventPublisher.
            return parseWisteriaResponse(
                serializedWisteriaResponse = serializedResponse,
                telemetryReporter = ParseErrorReporter(eventStreams)
            )
        }
    }
}
