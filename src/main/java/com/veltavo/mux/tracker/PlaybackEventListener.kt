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
    fun onCueEvent(event: AudioRendererEvent)
}
