/*
 * Records each playback session as one telemetry span and logs incoming range, timeline, stream,
 * ad and playback-info data as events on it. createPlugin makes a PlaybackSessionTracker whose
 * construction starts the span right away. Each callback sends exactly one event on that span, and
 * onSessionEnd marks it OK and ends it. Every callback sends on the same span that onSessionEnd
 * ends.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.core.plugin.AdPluginFactory
import com.veltavo.adtech.sdk.playerservices.getPrimaryStream
import com.veltavo.adtech.sdk.SdkPlayerComponents.AdConfig as AdTrackingEventData
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayheadEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter

class TelemetryPlugin(private val telemetry: Tracer) : AdPluginFactory {

    /**
     * Read once at construction; every session tracker starts its span from this factory.
     */
    val playbackTelemetry = telemetry.spanFactory

    override fun createPlugin(
        playbackId: String,
        contentId: String,
        dynamic: Boolean
    ): AdPluginFactory.AdPluginListener {
        // Each call starts a new span, because constructing the tracker runs the span-starting
        // initializer below.
        return PlaybackSessionTracker(playbackId, contentId, dynamic)
    }

    private inner class PlaybackSessionTracker(
        playbackId: String,
        contentId: String,
        private val dynamic: Boolean
    ) : AdPluginFactory.AdPluginListener {

        /**
         * Started during construction, so the span covers the tracker's whole life; dynamic maps
         * to DYNAMIC and any other value to STATIC.
         */
        private val playbackSessionSpan = playbackTelemetry.startSpan(
            spanName = "playbackSession",
            attributes = PlaybackAttributesImpl(
                playbackId = playbackId,
                contentId = contentId,
                streamingManifestType = if (dynamic) PlaybackAttributes.PlaybackSource.DYNAMIC else PlaybackAttributes.PlaybackSource.STATIC
            )
        )

        /**
         * The status is set before end() so that the ended span reports OK.
         */
        override fun onSessionEnd() {
            playbackSessionSpan.setStatus(TelemetrySpan.Status.OK)
            playbackSessionSpan.end()
        }

        /**
         * rangeType is the runtime class's simple name, which is "Unknown" when Kotlin returns
         * null, as for anonymous classes. The stream position goes through getPlayheadMs, so its
         * meaning depends on whether the stream is dynamic.
         */
        override fun onEvent(rangeChange: ActiveRangeChangeEvent) {
            playbackSessionSpan.send(
                ActiveRangeChangeReceivedEvent(
                    ActiveRangeChangeReceivedEvent.Attributes(
                        rangeStartPosition = rangeChange.range.run { TimeConverter(startTime) },
                        duration = Duration2(rangeChange.range.duration),
                        rangeType = rangeChange.range::class.simpleName ?: "Unknown",
                        streamPosition = getPlayheadMs(rangeChange)
                    )
                )
            )
        }

        /**
         * Sends one AdBreakData per timeline break, with adCount equal to its child count and one
         * AdData per child. For example, breaks with 3 and 0 children give adCount 3 and 0, the
         * second with an empty linearAds list; an empty timeline gives an empty breaks list.
         */
        override suspend fun onPlayerEvent(timelineEvent: TimelineUpdatedEvent) {
            playbackSessionSpan.send(
                TimelineUpdateReceivedEvent(
                    TimelineUpdateReceivedEvent.Attributes(
                        breaks = timelineEvent.timeline.adBreaks.map { adBreak ->
                            TimelineUpdateReceivedEvent.Attributes.AdBreakData(
                                adBreakStartPosition = TimeConverter(adBreak.startTime),
                                duration = Duration2(adBreak.duration),
                                breakId = adBreak.getData().id,
                                adCount = adBreak.children.size,
                                linearAds = adBreak.children.map {
                                    TimelineUpdateReceivedEvent.Attributes.AdData(
                                        adStartPosition = TimeConverter(it.startTime),
                                        duration = Duration2(it.duration)
                                    )
                                }
                            )
                        }
                    )
                )
            )
        }

        /**
         * The stream type is recorded as its enum constant's name string, not as the enum.
         */
        override fun onStreamLoaded(selectedStream: StreamInfo, streamPosition: Long) {
            playbackSessionSpan.send(
                FirstFrameRenderReceivedEvent(
                    FirstFrameRenderReceivedEvent.Attributes(
                        selectedStream = selectedStream.type.name,
                        streamPosition = TimeConverter(streamPosition)
                    )
                )
            )
        }

        /**
         * A null adData still sends the event, with all three attributes set to null.
         */
        override fun onAdEvent(adData: AdTrackingEventData?) {
            playbackSessionSpan.send(
                SessionMetadataReceivedEvent(
                    SessionMetadataReceivedEvent.Attributes(
                        adData?.metadata?.isDownloadable(),
                        adData?.isSkippable,
                        adData?.adId,
                    )
                )
            )
        }

        /**
         * When there is no playable or no primary stream, hasTimelineInfo is false and
         * capabilities is null. Capabilities is also null when the session config or features are
         * missing, and an empty features list gives an empty capabilities list.
         */
        override fun onOverlayEvent(resolution: PlayerEvent.PlaybackInfoResolutionEndEvent) {
            val stream = resolution.playable?.getPrimaryStream()
            playbackSessionSpan.send(
                PlaybackInfoResponseReceivedEvent(
                    PlaybackInfoResponseReceivedEvent.Attributes(
                        hasTimelineInfo = stream?.timelinePayload != null,
                        capabilities = stream
                            ?.playbackSessionConfig
                            ?.features?.map {
                                PlaybackInfoResponseReceivedEvent.Attributes.Capability(
                                    name = it.name,
                                    enabled = it.enabled
                                )
                            })
                )
            )
        }

        // Dynamic streams are measured by program date time, static ones by stream position.
        private fun getPlayheadMs(rangeChange: PlayheadEvent): TimeConverter {
            val playhead = rangeChange.playhead
            // Takes any PlayheadEvent, so range-change events and other playhead events resolve
            // their position the same way.
            return TimeConverter(if (dynamic) playhead.pdtData else playhead.streamPlayheadMs)
        }
    }
}
