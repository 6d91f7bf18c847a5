/*
 * Turns pause-ad start and end callbacks into beacon payloads and passes them to an optional event
 * handler. Each callback builds a PauseAdBeacon that records the action and maps the event to a
 * beacon type. It also copies ad, stream and pause-position data into the attribute fields the
 * handler reads. When no handler is supplied, the callbacks do nothing.
 */
package com.veltavo.adtech.pauseads.eventstreams

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.AdSessionProvider
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.attributes.AdAttributes
import com.veltavo.adtech.eventstreams.models.AdSnapshot
import com.veltavo.adtech.eventstreams.models.BeaconSnapshot
import com.veltavo.adtech.eventstreams.models.toPlaybackStartType
import com.veltavo.adtech.eventstreams.models.toStreamType
import com.veltavo.adtech.eventstreams.schema.BeaconAction
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.BeaconUrlProvider
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdListener
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream as Stream

/**
 * The handler is its only state, so one instance can serve every pause ad, and a null handler
 * turns reporting off.
 */
class PauseAdBeaconReporter(
    private val eventStreams: EventHandler?,
) : PauseAdListener {

    /**
     * Marks the beacon as SENT and passes the event and beaconIndex through unchanged, so the
     * caller decides which index each beacon gets.
     */
    override fun onPauseAdStarted(
        beacon: PauseAdsEvent,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlayerState.Paused,
    ) {
        eventStreams?.onError(
            PauseAdBeacon(
                action = BeaconAction.Action.SENT,
                beaconType = beacon.toBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                pauseAd = pauseAd,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * Builds the same payload as on start, with ACKNOWLEDGED as the action, so the two callbacks
     * differ only in that field.
     */
    override fun onPauseAdEnded(
        beacon: PauseAdsEvent,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlayerState.Paused,
    ) {
        eventStreams?.onError(
            PauseAdBeacon(
                action = BeaconAction.Action.ACKNOWLEDGED,
                beaconType = beacon.toBeaconType(),
                beaconIndex = beaconIndex,
                beacon = beacon,
                pauseAd = pauseAd,
                stream = stream,
                pausedAt = pausedAt
            )
        )
    }

    /**
     * The when has no else branch, so it must cover every PauseAdsEvent subtype, and a new subtype
     * stops compilation until it is mapped here.
     */
    private fun PauseAdsEvent.toBeaconType(): BeaconPayload.Type {
        return when (this) {
            is PauseAdsEvent.Impression -> BeaconPayload.Type.IMPRESSION
            is PauseAdsEvent.Complete -> BeaconPayload.Type.COMPLETE
        }
    }

    /**
     * Holds the values for one beacon, and only retryCount can change. The event is kept as an
     * AdSessionProvider, and the beacon snapshot reads the URL from it.
     */
    class PauseAdBeacon(
        override val action: BeaconAction.Action,
        override val beaconType: BeaconPayload.Type,
        val beaconIndex: Int,
        val beacon: AdSessionProvider,
        val pauseAd: PauseAd,
        val stream: Stream,
        val pausedAt: PlayerState.Paused,
    ) : BeaconPayload, BeaconUrlProvider, AdAttributes {

        /**
         * Both snapshots are built once at construction, so the getters below return values fixed
         * when the beacon was made.
         */
        private val beaconSnapshot = BeaconSnapshot(beacon)
        private val adSnapshot = AdSnapshot(pauseAd)
        private val clientStreamType = stream.clientStreamType

        override val adInstanceId: String?
            get() = adSnapshot.adInstanceId
        override val adId: String?
            get() = adSnapshot.adId
        override val assetId: String?
            get() = adSnapshot.assetId
        override val campaignId: String?
            get() = adSnapshot.campaignId
        override val creativeId: String?
            get() = adSnapshot.creativeId
        override val creativeName: String?
            get() = adSnapshot.creativeName
        override val thirdPartyCreativeId: String?
            get() = adSnapshot.thirdPartyCreativeId

        override val playbackStartType = stream.playbackStartType.toPlaybackStartType()
        override val streamType = stream.streamType.toStreamType()
        /**
         * A stream without a provider session id reports the literal unknown, because this
         * override cannot be null.
         */
        override val streamProviderSessionId: String = stream.streamProviderSessionId ?: "unknown"
        override val videoId = stream.videoId
        override val playbackId = stream.playbackId
        /**
         * Pod position, offsets and durations are fixed constants here and are not read from the
         * stream or the pause state.
         */
        val adPodPosition = 1
        val pauseAdPosition = Duration2(0L)
        override val contentPosition: Instant2 = pausedAt.contentPosition
        override val streamPosition: Instant2 = pausedAt.streamPosition
        val streamTimeOffset = Duration2(0L)
        override val beaconUrl: String
            get() = beaconSnapshot.beaconUrl
        /**
         * retryCount is mutable and left out of equals and hashCode, so raising it on a retry
         * keeps the beacon equal to before.
         */
        var retryCount: Int = 0
        val pausedAtMillis: Long = pausedAt.wallClock
        /**
         * Stream time is the wall clock at pause: a wallClock of 1000 gives 1000 in both fields.
         */
        override val streamTimeMillis: Long = pausedAtMillis
        override val sessionKey: String? = null
        override val totalStreamWatched: Duration2 = Duration2(0L)
        val adIndex: Int = -1
        val breakType: String = "pause"
        val adBreakId: String = ""
        val pauseAdStartPosition = Duration2(0L)

        /**
         * Compares only the seven constructor values, because every other field is derived from
         * them or constant, apart from the ignored retryCount.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PauseAdBeacon) return false

            return action == other.action &&
                beaconType == other.beaconType &&
                beaconIndex == other.beaconIndex &&
                beacon == other.beacon &&
                pauseAd == other.pauseAd &&
                stream == other.stream &&
                pausedAt == other.pausedAt
        }

        /**
         * Folds the same seven values with a multiply-by-31 step, so equal beacons hash equally.
         */
        override fun hashCode(): Int {
            var result = action.hashCode()
            result = 31 * result + beaconType.hashCode()
            result = 31 * result + beaconIndex
            result = 31 * result + beacon.hashCode()
            result = 31 * result + pauseAd.hashCode()
            result = 31 * result + stream.hashCode()
            result = 31 * result + pausedAt.hashCode()
            return result
        }

        /**
         * Shows only the action, the event and the index, and leaves out ad and stream data.
         */
        override fun toString(): String {
            return "$action | $beacon | beaconIndex: $beaconIndex"
        }
    }
}
