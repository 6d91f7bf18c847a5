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

    fun mapPlaybackEvent(event: PlayerEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent

    fun mapTimeEvent(event: TimelineUpdatedEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent.SeekableRangeChanged

    /**
     * A cast session starting event becomes a cast-connected event.
     */
    fun mapContentEvent(event: CastSessionStateEvent.CastSessionStartingEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent.CastConnected

    fun mapVideoEvent(event: PlaybackProgressEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent.Progress

    /**
     * Takes a selected audio track change and yields an audio language change event at the given
     * playhead.
     */
    fun mapErrorEvent(event: SelectedAudioTrackChangeEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent.AudioLanguageChanged

    /**
     * Builds a seek-requested coordinator event from a PlayerErrorInfo value and the current
     * playhead.
     */
    fun mapSeekRequest(seekRequest: PlayerErrorInfo, currentPlayhead: Playhead): CoordinatorPlayerEvent.SeekRequested

    /**
     * Takes a selected text track change and yields a closed captions change event.
     */
    fun mapPlayerStateEvent(event: SelectedTextTrackChangeEvent, currentPlayhead: Playhead): CoordinatorPlayerEvent.ClosedCaptionsChanged

    /**
     * Turns a content load request into a stream-requested event. No playhead is taken.
     */
    fun mapAdBreakEnd(event: PlayerEvent.ContentLoadRequestedEvent): CoordinatorPlayerEvent.StreamRequested

    /**
     * Turns the same content load request into a content-metadata-requested event.
     */
    fun mapAdPod(event: PlayerEvent.ContentLoadRequestedEvent): CoordinatorPlayerEvent.ContentMetadataRequested

    fun mapAdClick(currentPlayhead: Playhead): InteractionEvent.ClickEvent

    /**
     * Combines metadata, playable, stream info and playback response into one loaded-metadata
     * event.
     */
    fun createPlaybackSession(
        contentMetadata: ContentMetadata,
        playable: Playable,
        streamInfo: StreamInfo,
        playbackResponse: PlaybackResponse
    ): CoordinatorPlayerEvent.LoadedMetadata
}
