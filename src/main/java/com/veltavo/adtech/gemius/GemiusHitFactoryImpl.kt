/*
 * Builds each hit by starting a PlaybackHitBuilder with the application id, the playback id, and
 * the category's event type and name, then filling extras from the snapshot. Only HasOffset
 * categories get offset and elapsed time. Non-VOD streams get live transmission extras, while VOD
 * streams get a stream duration. A non-null ad adds ad extras. A null optional field leaves its
 * key out.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import timber.log.Timber
import java.util.Date

internal class GemiusHitFactoryImpl(private val config: GemiusConfig) : GemiusHitFactory {

    override fun createHit(
        hitCategory: HitCategory,
        stream: PlaybackSnapshot,
        streamStartTimeStamp: Date,
        elapsed: Duration2,
        ad: PlaybackSegment.Spot?
    ): GemiusHit {
        Timber.d("Create $hitCategory ad = $ad")
        return buildHit(
            applicationId = config.applicationId,
            playbackId = stream.playbackId,
            eventType = hitCategory.category,
            eventCategory = hitCategory.name
        ) {
            // populateHit runs with the PlaybackHitBuilder as receiver, so here this is the
            // builder, and the factory is passed explicitly to reach config.
            populateHit(this@GemiusHitFactoryImpl, streamStartTimeStamp, stream, hitCategory, elapsed, ad, this)
        }
    }

    private fun populateHit(
        factory: GemiusHitFactoryImpl,
        streamStartTimeStamp: Date,
        stream: PlaybackSnapshot,
        hitCategory: HitCategory,
        elapsed: Duration2,
        ad: PlaybackSegment.Spot?,
        builder: PlaybackHitBuilder
    ) {
        factory.config.playerId?.let { builder.setPlayerId(it) }
        builder.setTimestamp(streamStartTimeStamp)
        builder.setEcaFlag(stream.isLive)
        builder.setScreen(stream.playerViewDims)
        stream.contentId?.let { builder.setStreamCategory(it) }
        val version = stream.volume
        builder.setStreamVersion(version)
        builder.setPlayerVersion(version)
        builder.setPlayerVersionNumber(version)
        // PlayHit, PauseHit and UnloadHit implement HasOffset; StreamSpotHit does not, so its hits
        // carry no _SCO or _SED.
        if (hitCategory is HasOffset) {
            builder.setStreamOffset(hitCategory.offset)
            builder.setElapsedDuration(elapsed)
        }
        // The branches are exclusive, so _SCD is -1 for every non-VOD stream, and for VOD it is
        // the rounded duration when metadata exists.
        if (stream.streamForm != StreamForm.VOD) {
            builder.liveTransmission { populateLiveTransmission(stream, this) }
        } else {
            stream.metadata?.let { builder.setStreamDuration(it) }
        }
        ad?.let {
            builder.ad { populateAd(it, version, this) }
        }
    }

    private fun populateLiveTransmission(
        stream: PlaybackSnapshot,
        builder: PlaybackHitBuilder.TransmissionBuilder
    ) {
        with(builder) {
            // _SCTS takes the initial playhead's stream position in milliseconds.
            setTransmissionStart(stream.initialPlayhead.streamPosition.millis)
            stream.sessionId?.let { setTransmissionType(it) }
        }
    }

    private fun populateAd(
        ad: PlaybackSegment.Spot,
        version: Int,
        builder: PlaybackHitBuilder.AdBuilder
    ) {
        with(builder) {
            setAdDuration(ad.duration)
            setAdVersion(version)
        }
    }
}
