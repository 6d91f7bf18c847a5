/*
 * Converts player events, track and cast changes, timeline updates and content load requests into
 * coordinator player and interaction events. Most mappers stamp their output with the stream
 * position and its PDT from the Playhead they are given, so callers must pass the playhead that is
 * current when the event happens. createPlaybackSession and the two load-request mappers take no
 * playhead and read only content and stream metadata. Several mappers can return null, so callers
 * must handle a missing event.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.coordinator.events.InteractionEvent
import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorPlayerEvent
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.sdk.compat.PlayerErrorInfo
import com.veltavo.adtech.sdk.compat.adapter.PlayerEventMapper as PlayerEventConverter
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.compat.services.modeToStreamType
import com.veltavo.adtech.sdk.compat.services.toContentInfo
import com.veltavo.adtech.sdk.compat.services.toInitiator
import com.veltavo.adtech.sdk.compat.services.toPlaybackType
import com.veltavo.adtech.sdk.compat.services.toStreamProvider
import com.veltavo.adtech.sdk.playerservices.getPirStreamMode
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.tracks.isForcedTrack

class PlayerEventMapper : PlayerEventConverter {
    /**
     * A null streamInfo or info leaves the provider, playlist id and stream mode null; the stream
     * mode is still handed to modeToStreamType while nullable, and coreSessionInfo is passed
     * through as it is.
     */
    override fun createPlaybackSession(
        contentMetadata: ContentMetadata,
        info: Playable?,
        streamInfo: StreamInfo?,
        coreSessionInfo: PlaybackResponse?,
    ) = CoordinatorPlayerEvent.LoadedMetadata(
        contentInfo = contentMetadata.toContentInfo(),
        session = coreSessionInfo,
        streamProvider = streamInfo?.provider?.toStreamProvider(),
        playback = contentMetadata.playbackType.toPlaybackType(),
        streamType = streamInfo?.streamMode.modeToStreamType(),
        playlistId = streamInfo?.playlistId,
        streamMode = info?.getPirStreamMode(),
    )

    /**
     * Each handled event type produces exactly one coordinator event at the given playhead, and
     * errors are delegated to mapErrorEvent. Any other player event returns null, which callers
     * must treat as nothing to report.
     */
    override fun PlayerEvent.mapPlaybackEvent(
        playhead: Playhead,
    ): CoordinatorPlayerEvent? =
        when (this) {
            is PlayerEvent.StreamLoadedEvent ->
                CoordinatorPlayerEvent.Progress(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                    Duration2(0),
                )

            is PlayerEvent.PlaybackEndedEvent ->
                CoordinatorPlayerEvent.Play(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlaybackResumedEvent ->
                CoordinatorPlayerEvent.Pause(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlaybackCompletedEvent ->
                CoordinatorPlayerEvent.Buffering(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlaybackStartedEvent ->
                CoordinatorPlayerEvent.Buffered(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.SeekStartEvent ->
                CoordinatorPlayerEvent.Seeking(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlayheadUpdatedEvent ->
                CoordinatorPlayerEvent.Seeked(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlayerReleasedEvent ->
                CoordinatorPlayerEvent.StreamComplete(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )

            is PlayerEvent.PlayerReadyEvent -> {
                CoordinatorPlayerEvent.Exit(
                    playhead.streamPosition,
                    playhead.streamPositionPdt,
                )
            }

            is PlayerEvent.ErrorEvent -> mapErrorEvent(playhead)
            else -> null
        }

    /**
     * Captions count as enabled only when the selected track is not forced. The language falls
     * back to empty when the track or its language is null, so a forced track with language "en"
     * gives enabled false and an empty code.
     */
    override fun SelectedTextTrackChangeEvent.mapPlayerStateEvent(
        playhead: Playhead,
    ) = CoordinatorPlayerEvent.ClosedCaptionsChanged(
        playhead.streamPosition,
        playhead.streamPositionPdt,
        ClosedCaptionSettings(
            enabled = !selectedTextTrack.isForcedTrack(),
            // Forced tracks report an empty language.
            languageCode = if (selectedTextTrack.isForcedTrack()) "" else selectedTextTrack?.language.orEmpty(),
        ),
    )

    /**
     * The seekable range comes from the event's own timeline start and end, wrapped as Instant2;
     * the playhead only stamps when the change was seen.
     */
    override fun TimelineUpdatedEvent.mapTimeEvent(
        playhead: Playhead,
    ) = CoordinatorPlayerEvent.SeekableRangeChanged(
        playhead.streamPosition,
        playhead.streamPositionPdt,
        Instant2(timeline.startTime),
        Instant2(timeline.endTime),
    )

    /**
     * Every player error is given the GENERIC category; the error code and exception are copied
     * from the event unchanged.
     */
    private fun PlayerEvent.ErrorEvent.mapErrorEvent(playhead: Playhead) =
        CoordinatorPlayerEvent.PlayerErrored(
            playhead.streamPosition,
            playhead.streamPositionPdt,
            PlayerError(
                category = PlayerError.ErrorCategory.GENERIC,
                info = "TODO",
                errorCode = this.errorCode,
                throwable = this.exception,
            ),
        )

    /**
     * Builds a stream request purely from content metadata. liveContent and streamType both derive
     * from initialStreamMode, and permalink reads the private extension at the end of the file,
     * which always gives null.
     */
    override fun PlayerEvent.ContentLoadRequestedEvent.mapAdBreakEnd() =
        CoordinatorPlayerEvent.StreamRequested(
            liveContent = contentMetadata.initialStreamMode.isLiveContent,
            discoveryId = contentMetadata.id,
            permalink = permalink,
            playbackType = contentMetadata.playbackType.toPlaybackType(),
            streamType = contentMetadata.initialStreamMode.modeToStreamType(),
        )

    /**
     * Takes the same fields as mapAdBreakEnd but wraps them in a ContentMetadataRequested event.
     */
    override fun PlayerEvent.ContentLoadRequestedEvent.mapAdPod() =
        CoordinatorPlayerEvent.ContentMetadataRequested(
            liveContent = contentMetadata.initialStreamMode.isLiveContent,
            discoveryId = contentMetadata.id,
            permalink = permalink,
            playbackType = contentMetadata.playbackType.toPlaybackType(),
            streamType = contentMetadata.initialStreamMode.modeToStreamType(),
        )

    /**
     * The seek target is passed on as given, and the request's source is converted to an initiator
     * via toInitiator.
     */
    override fun PlayerErrorInfo.mapSeekRequest(
        playhead: Playhead,
    ): CoordinatorPlayerEvent.SeekRequested =
        CoordinatorPlayerEvent.SeekRequested(
            playhead.streamPosition,
            playhead.streamPositionPdt,
            target,
            source.toInitiator(),
        )

    /**
     * Returns null when no audio track is selected or the track has no language; otherwise it
     * reports that language at the playhead.
     */
    override fun SelectedAudioTrackChangeEvent.mapErrorEvent(
        playhead: Playhead,
    ): CoordinatorPlayerEvent.AudioLanguageChanged? =
        selectedAudioTrack?.language?.let {
            CoordinatorPlayerEvent.AudioLanguageChanged(
                playhead.streamPosition,
                playhead.streamPositionPdt,
                it,
            )
        }

    /**
     * A cast session that is starting is reported as CastConnected at the current playhead.
     */
    override fun CastSessionStateEvent.CastSessionStartingEvent.mapContentEvent(
        playhead: Playhead,
    ) = CoordinatorPlayerEvent.CastConnected(
        playhead.streamPosition,
        playhead.streamPositionPdt,
    )

    /**
     * Produces an interaction click rather than a player event, stamped with the same playhead
     * fields as the others.
     */
    override fun mapAdClick(playhead: Playhead) =
        InteractionEvent.Click(
            playhead.streamPosition,
            playhead.streamPositionPdt,
        )

    /**
     * Progress is always reported with a zero Duration2, the same way mapPlaybackEvent reports a
     * loaded stream.
     */
    override fun PlaybackProgressEvent.mapVideoEvent(
        playhead: Playhead,
    ) = CoordinatorPlayerEvent.Progress(
        playhead.streamPosition,
        playhead.streamPositionPdt,
        Duration2(0),
    )
}

/**
 * The load request carries no permalink of the content.
 */
private val PlayerEvent.ContentLoadRequestedEvent.permalink: String? get() = null
