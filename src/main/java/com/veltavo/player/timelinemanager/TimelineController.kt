/*
 * Feeds stream metadata into the timeline manager and reacts to the timelines it publishes. When
 * playback info resolution ends, the playable is stored and its first stream info is loaded as the
 * primary stream. A fallback load marks the fallback flag. Each non-null timeline is mapped,
 * published on the UI scope and then followed by a player reset. That reset reloads with the
 * fallback manifest if the flag is set and clears it, and otherwise releases the player. Both the
 * stored playable and the flag are read and written from the background collectors and the public
 * methods.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PsdkLogger
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.collect

internal class TimelineController(
    private val timelineManager: TimelineManager,
    private val eventConsumer: PlayerEvents,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val timelineUpdatedEventGenerator: TimelineManagerEventRelay,
    private val uiCoroutineScope: CoroutineScope,
    backgroundCoroutineScope: CoroutineScope
) {

    /**
     * Null until the first resolution-end event, and null again if that event carries none;
     * loadFallbackStream then only logs.
     */
    private var currentPlayable: Playable? = null
    /**
     * Set by loadFallbackStream and consumed by the next resetPlayer, so one fallback load causes
     * at most one reload.
     */
    private var fallbackActive: Boolean = false

    init {
        backgroundCoroutineScope.launch {
            // Separate child coroutines let both streams be collected at once; collecting them in
            // sequence would keep the second from ever starting while the first runs.
            launch {
                timelineManager.getTimeline().collect {
                    PsdkLogger.debug("TimelineManager Timeline: $it")
                    if (it != null) {
                        onTimelineUpdated(it)
                    }
                }
            }
            launch {
                eventConsumer.getPlaybackStateEventsObservable().collect { event ->
                    when (event) {

                        is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                            // Stored even when null, which makes a later fallback load find
                            // nothing.
                            currentPlayable = event.playable
                            event.playable?.let { loadPrimaryStream(it) }
                        }

                        else -> {
                            // no-op
                        }
                    }
                }
            }
        }
    }

    /** Starts the timeline manager from a clean state for the coming stream. */
    fun start() {
        timelineManager.prepare()
    }

    fun loadStream(info: StreamInfo) {
        // The manifest type is always static, whichever stream info is loaded.
        val manifestType = StreamManifestType.STATIC
        // A missing timeline payload is sent as an empty string, so the key is always present.
        val customData: Map<String, Any> = mapOf(
            KEY_UMA_SSAI_INFO to (info.timelinePayload ?: ""),
            KEY_UMA_VIDEO_PERIODS to info.toPeriods(),
        )
        val timelineMetadata = StreamMetadata(
            streamKey = TIMELINE_MANAGER_STREAM_KEY,
            streamManifestType = manifestType,
            customData = customData
        )

        timelineManager.setStreamMetadata(timelineMetadata)
    }

    fun loadFallbackStream() {
        currentPlayable?.getStreamInfo(StreamInfo.Type.FALLBACK)?.let {
            PsdkLogger.debug("Load Fallback StreamInfo: $it")
            fallbackActive = true
            loadStream(it)
        } ?: PsdkLogger.debug("No fallback stream info available in playable: $currentPlayable")
    }

    fun resetPlayer() {
        // Clearing the flag first means the next timeline update releases the player unless
        // another fallback load happens in between.
        if (fallbackActive) {
            fallbackActive = false
            exoPlayerWrapper.reloadWithFallbackManifest()
        } else {
            exoPlayerWrapper.releasePlayer()
        }
    }

    fun loadPrimaryStream(playable: Playable) {
        // Only the first entry counts as primary; an empty list just logs.
        playable.streamInfos.firstOrNull()?.let {
            PsdkLogger.debug("Load Primary StreamInfo: $it")
            loadStream(it)
        } ?: PsdkLogger.debug("No primary stream info available in playable: $playable")
    }

    fun onTimelineUpdated(timeline: TimelineGroup) {
        val psbTimeline = TimelineMappers.buildTimeline(timeline)
        uiCoroutineScope.launch {
            timelineUpdatedEventGenerator.publishTimelineUpdate(
                nativeTimeline = timeline,
                timeline = psbTimeline
            )
            // The reset follows the publish inside the same UI coroutine, so the update is
            // published before the player is reloaded or released.
            resetPlayer()
        }
    }

    private companion object {
        const val TIMELINE_MANAGER_STREAM_KEY = "gmss"
        const val KEY_UMA_SSAI_INFO = "ssaiInfo"
        const val KEY_UMA_VIDEO_PERIODS = "videoPeriods"
    }

}
