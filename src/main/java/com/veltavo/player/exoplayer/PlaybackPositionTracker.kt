/*
 * Computes a position in milliseconds from one of two sources. For channel streams that are
 * playing after the first PlaybackStartedEvent, it extrapolates from the player position captured
 * at that event plus the wall-clock time elapsed since. Otherwise it uses the current window's
 * default position, or, for VOD or an empty timeline, player duration minus manifest duration,
 * floored at 0. The player and stream mode arrive later through setPlayer and setStreamMode, and
 * every read returns 0 while no player is set. Construction subscribes to playback events, keeping
 * the subscription in compositeDisposable, and registers with the event handler and the lifecycle
 * manager.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.manifest.metadata.ManifestMetadata
import com.veltavo.player.manifest.timeline.TimelinePositionResolver
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Calendar

/**
 * Reports playback position for live and channel streams, anchored on the wall-clock time of the
 * first playback-started event.
 */
class PlaybackPositionTracker(
    private val playbackStateEvents: PlayerEvents,
    private val exoPlayerTimelineDataProvider: TimelinePositionResolver,
    calendar: Calendar,
    lifecycleObserversManager: LifecycleObserversManager,
    exoPlayerEventHandler: ExoPlayerEventHandler
) : PlayerControl, PlayerLifecycleObserver {

    private val startTimeMs: Long
    private var resetTimeMs: Long = 0
    private var lastPositionMs: Long = 0

    private var player: ExoPlayer? = null
    private var cachedPositionMs: Long = 0

    private var streamMode: StreamMode = StreamMode.Vod

    /**
     * Because this is lazy, the check is fixed at the first isChannelStream read. A later
     * setStreamMode does not change the channel branch, while liveEdgeOffsetMs reads streamMode
     * directly.
     */
    private val channelCheck = lazy { streamMode == StreamMode.Channel }

    private var paused = false

    override val compositeDisposable = CompositeDisposable()

    init {
        startTimeMs = calendar.timeInMillis
        subscribeToPlaybackState()
        exoPlayerEventHandler.setPlaybackDurationProvider(this)
        lifecycleObserversManager.registerObserver(this)
    }

    override fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    override val positionMs: Long
        get() {
            val properPlayer = player ?: return 0
            var positionMs: Long
            // resetTimeMs becomes non-zero only after the first PlaybackStartedEvent. For example,
            // 60,000 captured plus 5,000 ms elapsed gives 65,000.
            if (isChannelStream() && !paused && resetTimeMs > 0) {
                // resetTimeMs is the wall-clock time of that event, so this yields lastPositionMs
                // plus the time elapsed since then.
                positionMs = lastPositionMs + (System.currentTimeMillis() - resetTimeMs)
            } else {
                // For example, a duration of 3,600,000 with a manifest duration of 3,540,000 gives
                // 60,000. Without a manifest the duration itself is used, and negative results
                // become 0.
                val liveEdgeOffsetMs = liveEdgeOffsetMs()
                positionMs = maxOf(0, liveEdgeOffsetMs
                    ?: (properPlayer.duration - properPlayer.manifestDurationMs))
            }
            return positionMs
        }

    /**
     * Ready only when a manifest is present and its metadata reports it as live.
     */
    override val isReady: Boolean
        get() = player?.currentManifest?.let { ManifestMetadata(it).isLive } ?: false

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // The flag stores the inverse of playWhenReady, so it is false while playback is requested.
        paused = !playWhenReady
    }

    override fun setStreamMode(streamMode: StreamMode) {
        this.streamMode = streamMode
    }

    /**
     * Null without a player. When the window offset is set, it is cached in milliseconds by
     * integer division, so 1,500,999 µs becomes 1,500. Otherwise the last cached value, initially
     * 0, is returned.
     */
    override val startPositionMs: Long?
        get() = player?.let {
            if (!it.currentTimeline.isEmpty) {
                exoPlayerTimelineDataProvider.getWindow(
                    it.currentTimeline,
                    it.currentMediaItemIndex
                ).positionInFirstPeriodUs.takeIf { it != C.TIME_UNSET }
                    ?.let { properOffset -> cachedPositionMs = properOffset / 1000 }
            }
            return@let cachedPositionMs
        }

    private fun isChannelStream() = channelCheck.value

    /**
     * Null for an empty timeline or VOD mode, which sends positionMs to its duration fallback.
     */
    private fun liveEdgeOffsetMs(): Long? = player?.let {
        if (it.currentTimeline.isEmpty || streamMode == StreamMode.Vod) {
            null
        } else {
            exoPlayerTimelineDataProvider.getWindow(it.currentTimeline, it.currentMediaItemIndex)
                .defaultPositionMs
        }
    }

    private val ExoPlayer.manifestDurationMs: Long
        get() = currentManifest?.let { ManifestMetadata(it).durationMs } ?: 0L

    /**
     * Only the first PlaybackStartedEvent is used. If the stream ends without one, firstOrError
     * errors and the error is logged. If no player is set at that moment, lastPositionMs stays
     * unchanged, but the reset time is still taken.
     */
    private fun subscribeToPlaybackState() {
        playbackStateEvents.playbackStateEventsObservable
            .filter { it is PlayerEvent.PlaybackStartedEvent }
            .firstOrError()
            .subscribe(
                {
                    player?.let { exoPlayer ->
                        lastPositionMs = exoPlayer.currentPosition
                    }
                    resetTimeMs = System.currentTimeMillis()
                },
                { throwable ->
                    PsdkLogger.warn(
                        "Error when observing playbackStateEventsObservable: $throwable"
                    )
                }
            ).addTo(compositeDisposable)
    }
}
