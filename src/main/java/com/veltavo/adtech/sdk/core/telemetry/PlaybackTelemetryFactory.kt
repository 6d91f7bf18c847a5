/*
 * Turns playback-tracker callbacks for linear ads into telemetry events sent through the tracer's
 * event sink. The factory gives each playback session a PlaybackStreamTelemetry, which fixes that
 * session's playback attributes once and creates one LinearAdRangeTelemetry per linear ad. Each ad
 * listener builds its break and ad attributes once at construction. On every callback it adds new
 * playhead attributes for the reported position and sends either a break-level or an ad-level
 * event. Every listener made through one factory sends through the same sink.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.core.domain.AdModel
import com.veltavo.adtech.sdk.core.domain.PlaybackSession
import com.veltavo.adtech.sdk.core.domain.PlaybackTrackerFactory
import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBaseEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakSkippedEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakStartedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBaseEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdExitedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdHeartbeatEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdPausedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdResumedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdSkippedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdStartedEvent
import com.ralranex.adtech.common.Position as TimeConverter

internal class PlaybackTelemetryFactory(
    private val telemetry: Tracer,
) : PlaybackTrackerFactory {

    /**
     * Read once when the factory is built; the inner builder and listener classes reach this
     * property through their outer instances, so all events from this factory go through this one
     * sink.
     */
    val streamTelemetry = telemetry.eventSink

    /**
     * Nothing is cached, so calling this twice for the same session gives two independent
     * builders, each with its own playback attributes.
     */
    override fun createTracker(stream: PlaybackSession): PlaybackStreamTelemetry =
        PlaybackStreamTelemetry(stream)

    inner class PlaybackStreamTelemetry(stream: PlaybackSession) : PlaybackTrackerFactory.PlaybackTrackerBuilder {

        // Computed once per session and shared by every ad listener this builder creates; a live
        // stream maps to DYNAMIC and any other stream to STATIC.
        private val playbackAttributes = PlaybackAttributesImpl(
            streamingManifestType = if (stream.isLive) PlaybackAttributes.PlaybackSource.DYNAMIC else PlaybackAttributes.PlaybackSource.STATIC,
            contentId = stream.contentId,
            playbackId = stream.playbackId,
        )

        // Each call returns a fresh listener, so break and ad attributes are rebuilt for every
        // linear ad info passed in.
        override fun create(linearAdRange: AdModel.LinearAdInfo): PlaybackTrackerFactory.PlaybackTrackerListener =
            LinearAdRangeTelemetry(linearAdRange)

        private inner class LinearAdRangeTelemetry(
            private val linearAdRange: AdModel.LinearAdInfo,
        ) : PlaybackTrackerFactory.PlaybackTrackerListener {

            // Taken from linearAdRange.breakInfo once at construction; every break-level event
            // and, through rangeAttributes, every ad-level event from this listener carries these
            // same values.
            private val adBreakAttributes = AdBreakAttributesImpl(
                adBreakStartPosition = linearAdRange.breakInfo.breakStartTime,
                adBreakDuration = linearAdRange.breakInfo.breakDuration,
                adBreakType = linearAdRange.breakInfo.type.toTelemetryAdPosition(),
                typeIndex = linearAdRange.breakInfo.breakIndex,
                adCount = linearAdRange.breakInfo.ads,
                breakId = linearAdRange.breakInfo.providerId,
                id = linearAdRange.breakInfo.id,
            )

            // Embeds adBreakAttributes, so ad-level events report the enclosing break's data as
            // well as the ad's own index, timing and type.
            private val rangeAttributes = LinearAdAttributesImpl(
                ad = linearAdRange.ad,
                adIndexInBreak = linearAdRange.adIndex,
                adStartPosition = linearAdRange.absoluteStartTime,
                adDuration = linearAdRange.absoluteDuration,
                linearAdType = linearAdRange.adType.toTelemetryAdType(),
                adBreakAttributes = adBreakAttributes,
            )

            // Ad-level callbacks like this one go through buildLinearAdEventAttributes, so their
            // events carry ad, break, playback and playhead data.
            override fun onInit(position: Long) {
                streamTelemetry.send(
                    LinearAdStartedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onPlay(position: Long) {
                streamTelemetry.send(
                    LinearAdHeartbeatEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            // This and the two seek callbacks build their event from buildRangeEventAttributes, so
            // those events carry break, playback and playhead data but none of the single ad's
            // attributes.
            override fun onPause(position: Long) {
                streamTelemetry.send(
                    AdBreakStartedEvent(
                        buildRangeEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onSeekStart(position: Long) {
                streamTelemetry.send(
                    AdBreakSkippedEvent(
                        buildRangeEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onSeekEnd(position: Long) {
                streamTelemetry.send(
                    AdBreakCompletedEvent(
                        buildRangeEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onBuffer(position: Long) {
                streamTelemetry.send(
                    LinearAdSkippedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onResume(position: Long) {
                streamTelemetry.send(
                    LinearAdPausedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onStop(position: Long) {
                streamTelemetry.send(
                    LinearAdResumedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onHeartbeat(position: Long) {
                streamTelemetry.send(
                    LinearAdCompletedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            override fun onPlayheadUpdate(position: Long) {
                streamTelemetry.send(
                    LinearAdExitedEvent(
                        buildLinearAdEventAttributes(
                            position
                        )
                    )
                )
            }

            // Shares the fixed playback and break attributes and pairs them with playhead
            // attributes built fresh for this position.
            private fun buildRangeEventAttributes(position: Long): AdBreakBaseEvent.AdBreakEventAttributes = AdBreakEventAttributesImpl(
                playbackAttributes = playbackAttributes,
                playheadAttributes = buildPlayheadAttributes(position),
                adBreakAttributes = adBreakAttributes,
            )

            // The result forwards each attribute interface's members to these three objects; only
            // the playhead part differs between calls on the same listener.
            private fun buildLinearAdEventAttributes(position: Long): LinearAdBaseEvent.LinearAdEventAttributes {
                return LinearAdEventAttributesImpl(
                    rangeAttributes,
                    playbackAttributes,
                    buildPlayheadAttributes(position)
                )
            }

            // Only streamPosition follows the callback argument; contentPosition always comes from
            // linearAdRange. For example, onPlay(5000) and then onPlay(6000) give stream positions
            // built from 5000 and 6000 but the same content position.
            private fun buildPlayheadAttributes(position: Long): PlayheadAttributes {
                return PlayheadAttributesImpl(
                    streamPosition = TimeConverter(position),
                    contentPosition = linearAdRange.contentPosition
                )
            }

            // Used as an expression without an else branch, this when must cover every break type,
            // so a new type with no branch here fails to compile instead of silently mapping to
            // something.
            private fun AdModel.AdBreakInfo.AdBreakType.toTelemetryAdPosition() = when (this) {
                AdModel.AdBreakInfo.AdBreakType.PREROLL -> AdBreakKind.AdBreakPosition.PREROLL
                AdModel.AdBreakInfo.AdBreakType.MIDROLL -> AdBreakKind.AdBreakPosition.MIDROLL
                AdModel.AdBreakInfo.AdBreakType.POSTROLL -> AdBreakKind.AdBreakPosition.POSTROLL
            }

            // Exhaustive like the break-type mapping: each ad type maps to the telemetry type of
            // the same name, and a type with no branch stops compilation.
            private fun AdModel.LinearAdInfo.AdType.toTelemetryAdType() = when (this) {
                AdModel.LinearAdInfo.AdType.AD -> LinearAdAttributes.AdType.AD
                AdModel.LinearAdInfo.AdType.FILLER -> LinearAdAttributes.AdType.FILLER
                AdModel.LinearAdInfo.AdType.KIDS_BUMPER -> LinearAdAttributes.AdType.KIDS_BUMPER
                AdModel.LinearAdInfo.AdType.SPONSOR -> LinearAdAttributes.AdType.SPONSOR
            }
        }
    }
}
