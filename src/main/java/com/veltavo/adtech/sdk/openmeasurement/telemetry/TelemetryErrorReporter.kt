/*
 * Turns ErrorReporter calls into telemetry events sent through one event sink created from the
 * tracer. The two report methods build identical attributes through buildAttributes and differ
 * only in the event class they send. Those attributes join an error state, the playback identity
 * and playhead positions into one object by delegation.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.adtech.sdk.playerservices.getPlaybackType
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.common.models.Playable
import com.ralranex.adtech.common.milliseconds

internal class TelemetryErrorReporter(telemetry: Tracer) : ErrorReporter {
    /**
     * Created once per reporter and reused for every report.
     */
    private val reporter = telemetry.createEventSink()

    override fun reportSdkInitializationError(
        message: String,
        playable: Playable,
        contentPositionSnapshot: Long,
        streamPositionSnapshot: Long,
        playbackId: String
    ) {
        reporter.send(
            OpenMeasurementSdkInitializationErrorEvent(
                message,
                buildAttributes(playbackId, playable, contentPositionSnapshot, streamPositionSnapshot)
            )
        )
    }

    override fun reportAdVerificationError(
        message: String,
        playable: Playable,
        contentPositionSnapshot: Long,
        streamPositionSnapshot: Long,
        playbackId: String
    ) {
        reporter.send(
            OpenMeasurementAdVerificationErrorEvent(
                message,
                buildAttributes(playbackId, playable, contentPositionSnapshot, streamPositionSnapshot)
            )
        )
    }

    private fun buildAttributes(
        playbackId: String,
        playable: Playable,
        contentPositionSnapshot: Long,
        streamPositionSnapshot: Long
    ): OpenMeasurementEvent.Attributes {
        // The player state is the constant BACKGROUND whatever the actual player state is.
        // Playback identity comes from the playable's content id, the given playback id and the
        // type derived from the playable.
        return AttributeEventImpl(
            errorAttributes = ErrorAttributesImpl(PlayerState.BACKGROUND),
            playbackAttributes = PlaybackAttributesImpl(
                playable.contentId,
                playbackId,
                getPlaybackType(playable)
            ),
            playheadAttributes = PlayheadAttributesImpl(
                streamPositionSnapshot.milliseconds,
                contentPositionSnapshot.milliseconds
            )
        )
    }

    /**
     * Class delegation forwards each interface's members to the matching constructor value.
     * Because the values are private, callers reach them only through the interfaces. Data-class
     * equality compares all three parts.
     */
    private data class AttributeEventImpl(
        private val errorAttributes: NamedAttributes,
        private val playbackAttributes: PlaybackAttributes,
        private val playheadAttributes: PlayheadAttributes,
    ) :
        OpenMeasurementEvent.Attributes,
        NamedAttributes by errorAttributes,
        PlaybackAttributes by playbackAttributes,
        PlayheadAttributes by playheadAttributes
}
