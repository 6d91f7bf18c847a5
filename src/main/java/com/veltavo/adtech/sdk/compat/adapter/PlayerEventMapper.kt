/*
 * Converts player events, seek requests and ad clicks into coordinator events, each computed
 * against a caller-supplied Playhead. Stream requests, content metadata requests and loaded
 * metadata are built without a playhead.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorPlayerEvent
import com.veltavo.adtech.core.coordinator.events.InteractionEvent
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.sdk.compat.PlayerErrorInfo
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo

interface PlayerEventMapper {

    /**
     * General entry point for any PlayerEvent; the nullable result lets events with no coordinator
     * counterpart produce nothing.
     */
    fun PlayerEvent.mapPlaybackEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent?

    fun TimelineUpdatedEvent.mapTimeEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent.SeekableRangeChanged

    /**
     * Turns a cast session start into CastConnected.
     */
    fun CastSessionStateEvent.CastSessionStartingEvent.mapContentEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent.CastConnected

    /**
     * Turns a progress tick into Progress at the given playhead.
     */
    fun PlaybackProgressEvent.mapVideoEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent.Progress

    /**
     * Turns an audio track change into AudioLanguageChanged, and may return null.
     */
    fun SelectedAudioTrackChangeEvent.mapErrorEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent.AudioLanguageChanged?

    fun PlayerErrorInfo.mapSeekRequest(currentPlayhead: Playhead): CoordinatorPlayerEvent.SeekRequested

    /**
     * Turns a text track change into ClosedCaptionsChanged.
     */
    fun SelectedTextTrackChangeEvent.mapPlayerStateEvent(currentPlayhead: Playhead): CoordinatorPlayerEvent.ClosedCaptionsChanged

    /**
     * This and the next function read the same ContentLoadRequestedEvent, producing
     * StreamRequested here and ContentMetadataRequested below.
     */
    fun PlayerEvent.ContentLoadRequestedEvent.mapAdBreakEnd(): CoordinatorPlayerEvent.StreamRequested

    fun PlayerEvent.ContentLoadRequestedEvent.mapAdPod(): CoordinatorPlayerEvent.ContentMetadataRequested

    fun mapAdClick(currentPlayhead: Playhead): InteractionEvent.Click

    /**
     * Only contentMetadata is required; playable, streamInfo and playbackResponse may each be
     * null.
     */
    fun createPlaybackSession(
        contentMetadata: ContentMetadata,
        playable: Playable?,
        streamInfo: StreamInfo?,
        playbackResponse: PlaybackResponse?
    ): CoordinatorPlayerEvent.LoadedMetadata
}
