/*
 * Turns the start and end callbacks of a ticket stub stream into beacon payloads for the event
 * streams handler. Both callbacks build the same private data class and differ only in the action:
 * SENT on start and ACKNOWLEDGED on end. The tracking event is mapped to a beacon type by
 * toBeaconType. The payload takes its URL data from a BeaconSnapshot of the beacon and its ad
 * attributes from an AdSnapshot of the ad. It copies its playback fields from the stream info and
 * the playing state. No state is kept between calls, and with a null handler each event is built
 * and then dropped.
 */
package com.veltavo.adtech.ticketstub.eventstreams

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.AdSessionProvider as Beacon
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.attributes.AdAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes
import com.veltavo.adtech.eventstreams.models.AdSnapshot
import com.veltavo.adtech.eventstreams.models.BeaconSnapshot
import com.veltavo.adtech.eventstreams.models.StreamProvider as StreamProvider2
import com.veltavo.adtech.eventstreams.models.StreamType as StreamType2
import com.veltavo.adtech.eventstreams.models.toPlaybackStartType
import com.veltavo.adtech.eventstreams.models.toStreamType
import com.veltavo.adtech.eventstreams.schema.BeaconAction.Action
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.BeaconPayload.Type as BeaconType
import com.veltavo.adtech.eventstreams.schema.BeaconUrlProvider
import com.veltavo.adtech.ticketstub.domain.TrackingEvent
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerState
import com.veltavo.adtech.ticketstub.domain.interactor.StreamEventListener
import com.veltavo.adtech.ticketstub.domain.interactor.Stream as StreamInfo2

/**
 * [StreamEventListener] that reports ticket stub beacon events to the event streams handler, if one is set.
 */
internal class TicketStubEventStreamsTracker(
    private val eventStreams: EventHandler?,
) : StreamEventListener {

    override fun onStreamStarted(
        beacon: TrackingEvent,
        index: Int,
        ticketStubAd: TicketStubAd,
        stream: StreamInfo2,
        showedAt: PlayerState.Playing,
    ) {
        // The beacon type is derived from the tracking event, so an Impression sent at stream
        // start gives action SENT with type IMPRESSION.
        TicketStubBeaconEvent(
            action = Action.SENT,
            beaconType = beacon.toBeaconType(),
            beaconIndex = index,
            beacon = beacon,
            ticketStubAd = ticketStubAd,
            stream = stream,
            showedAt = showedAt,
        ).also { eventStreams?.onError(it) }
    }

    override fun onStreamEnded(
        beacon: TrackingEvent,
        index: Int,
        ticketStubAd: TicketStubAd,
        stream: StreamInfo2,
        showedAt: PlayerState.Playing,
    ) {
        // This is the same payload as at start, except that the action is ACKNOWLEDGED.
        TicketStubBeaconEvent(
            action = Action.ACKNOWLEDGED,
            beaconType = beacon.toBeaconType(),
            beaconIndex = index,
            beacon = beacon,
            ticketStubAd = ticketStubAd,
            stream = stream,
            showedAt = showedAt,
        ).also { eventStreams?.onError(it) }
    }

    /**
     * The when is used as an expression and has no else branch, so it compiles only while
     * Impression and Complete cover every TrackingEvent.
     */
    fun TrackingEvent.toBeaconType(): BeaconType = when (this) {
        is TrackingEvent.Impression -> BeaconType.IMPRESSION
        is TrackingEvent.Complete -> BeaconType.COMPLETE
    }

    // Beacon event that also carries the ticket stub ad attributes
    private data class TicketStubBeaconEvent(
        override val action: Action,
        override val beaconType: BeaconType,
        val beaconIndex: Int,
        private val beacon: Beacon,
        private val ticketStubAd: TicketStubAd,
        private val stream: StreamInfo2,
        private val showedAt: PlayerState.Playing,
    ) : BeaconPayload, PlaybackAttributes,
        BeaconUrlProvider by BeaconSnapshot(beacon),
        AdAttributes by AdSnapshot(ticketStubAd) {
        /**
         * Property initializers run once at construction, so each payload holds the stream values
         * from the moment it was built.
         */
        override val playbackStartType: StreamProvider2 = stream.playbackStartType.toPlaybackStartType()
        /**
         * A null provider session id is reported as the literal "unknown", so the field is never
         * null.
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val streamType: StreamType2 = stream.streamType.toStreamType()
        private val clientStreamType: String? = stream.clientStreamType
        override val videoId: String = stream.videoId
        override val playbackId: String = stream.playbackId
        /**
         * The content and stream positions come from the playing state passed to the callback, not
         * from the stream info.
         */
        override val contentPosition: Instant2 = showedAt.contentPosition
        override val streamPosition: Instant2 = showedAt.streamPosition
        override val streamTimeMillis: Long = showedAt.elapsedTimeMillis.milliseconds
        /**
         * The fields below hold the same fixed values for every ticket stub event: no session key,
         * zero durations, schema version 1, break type "ticket_stub" and placement index -1.
         */
        override val sessionKey: String? = null
        override val totalStreamWatched: Duration2 = Duration2(0L)
        val loadTime: Duration2 = Duration2(0L)
        val durationHint: Duration2 = Duration2(0L)
        var retryCount: Int = 0
        val schemaVersion: Int = 1
        val breakId: String = ""
        val breakType: String = "ticket_stub"
        val placementIndex: Int = -1
        val breakDuration: Duration2 = Duration2(0L)

        /**
         * This replaces the generated toString, so logs show only the action, beacon and index,
         * while the generated equals still compares every constructor parameter.
         */
        override fun toString(): String = "$action | $beacon | beaconIndex: $beaconIndex"
    }
}
