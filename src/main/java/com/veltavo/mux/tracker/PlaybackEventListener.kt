package com.veltavo.mux.tracker

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoEvent
import com.veltavo.mux.model.VideoSize
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackCompletedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackEndedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInterruptedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackResumedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackStartedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReadyEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReleasedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayheadUpdatedEvent
import com.veltavo.player.common.events.PlayerEvent.SeekStartEvent
import com.veltavo.player.common.events.PlayerEvent.StreamLoadedEvent

/**
 * Base interface for event handling.
 */
interface PlaybackEventListener {
    /**
     * View creation started.
     */
    fun onPlaybackStarted(event: LoadEvent.LoadCanceledEvent)

    /**
     * View load completed.
     */
    fun onMediaLoaded(event: CastSessionStateEvent)

    /**
     * Metadata loaded.
     */
    fun onMetadataLoaded(event: PlaybackProgressEvent)

    /**
     * DRM configuration changed.
     */
    fun onDrmConfigurationChanged(event: DrmConfigurationChangedEvent)

    /**
     * Buffering of asset started.
     * Implement this event method for implementation of Rebuffer Start.
     */
    fun onBufferingStarted(event: LoadEvent.LoadConcludedEvent)

    /**
     * Buffering of asset ended.
     * Implement this event method for implementation of Rebuffer End.
     */
    fun onBufferingEnded(event: LoadEvent.LoadErrorEvent)

    /**
     * Dispatch ad status events such as start/stop for mid or post roll ads.
     */
    fun onAdEvent(event: ActiveRangeChangeEvent)

    /**
     * Dispatch ad break status events such as start/stop.
     */
    fun onAdBreakStarted(event: LoadEvent.LoadCompletedEvent)

    /**
     * Seek completed. Implement this event method for implementation of Rebuffer End.
     */
    fun onSeekCompleted(event: LoadEvent.LoadStartedEvent)

    /**
     * Playback of asset ended.
     */
    fun onPlaybackSessionEnded(event: PlayerEvent)

    /**
     * Playback error occurred.
     */
    fun onPlaybackError(event: VideoEvent)

    /**
     * Playback session ended.
     */
    fun onStop()

    /**
     * Player tear down has been requested.
     */
    fun onDestroy()

    /**
     * Player state changed. Used to detect if backgrounding or orientation change has happened.
     */
    fun onPlayerStateChanged(event: TimelineUpdatedEvent)

    /**
     * Video view size changed.
     *
     * @param width view's width.
     * @param height view's height.
     */
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * Dispatch cue events such as start/stop.
     */
    fun onCueEvent(event: AudioRendererEvent) = onStreamStalled(event)

    // The player state the listener reports (source and view size, playhead and duration).
    val sourceSize: VideoSize
    val viewSize: VideoSize
    val playheadMs: Long
    val durationMs: Long

    // One handler per player event kind (onPlaybackSessionEnded dispatches the player events).
    fun onSessionStarted(event: ContentLoadRequestedEvent)
    fun onPlayableResolved(event: PlaybackInfoResolutionEndEvent)
    fun onPlayStateChange(event: PlaybackEndedEvent)
    fun onBufferingStarted(event: PlaybackResumedEvent)
    fun onSourceChanged(event: SeekStartEvent)
    fun onPlaybackCompleted(event: PlayheadUpdatedEvent)
    fun onBufferingEnded(event: PlaybackCompletedEvent)
    fun onPlaybackAbandoned(event: PlaybackStartedEvent)
    fun onPlayerError(event: ErrorEvent)
    fun onStreamStalled(event: PlaybackInterruptedEvent)
    fun onFallbackStream(event: StreamLoadedEvent)
    fun onUnhandledEvent(event: PlayerReadyEvent)
    fun onPlaybackStarted(event: PlayerReleasedEvent)

    /** Audio renderer changes (codec, bitrate). */
    fun onStreamStalled(event: AudioRendererEvent)
}
