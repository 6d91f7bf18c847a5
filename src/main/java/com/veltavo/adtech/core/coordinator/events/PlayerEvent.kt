/*
 * Holds the events the player adapter emits toward the ad coordinator as one sealed hierarchy, so
 * consumers can match them exhaustively. Every playhead event implements PlayheadEvent by
 * overriding position and pdt, and pdt's type is Pdt imported under the alias TimeUtils.
 * StreamRequested and ContentMetadataRequested carry identical fields and both implement
 * StreamRequest, exposing playbackType as playbackInfo and discoveryId as videoId. LoadedMetadata
 * carries the video metadata together with the optional server response and stream details.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamRequest
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.generateSessionId

/**
 * What the player adapter tells the coordinator. Playhead events carry the stream position and
 * its PDT at the moment they happened; the request and metadata events start and describe a stream.
 */
sealed class PlayerEvent {

    /**
     * Carries only the session metadata and no playhead, unlike the events further down.
     */
    data class StreamingSessionStarted(val session: SessionMetadata) : PlayerEvent()

    /**
     * The app asked to play a piece of content; each request gets its own session id.
     */
    data class StreamRequested(
        val liveContent: Boolean,
        val discoveryId: String,
        val permalink: String?,
        val playbackType: ContentMetadata2,
        override val streamType: StreamType2,
        override val sessionId: String = generateSessionId(),
    ) : PlayerEvent(), StreamRequest {
        /**
         * StreamRequest's playbackInfo and videoId read the same values under the interface's
         * names.
         */
        override val playbackInfo: ContentMetadata2 get() = playbackType
        override val videoId: String get() = discoveryId
    }

    /**
     * Has the same fields and session-id default as StreamRequested but is a distinct type, so
     * consumers can match it separately.
     */
    data class ContentMetadataRequested(
        val liveContent: Boolean,
        val discoveryId: String,
        val permalink: String?,
        val playbackType: ContentMetadata2,
        override val streamType: StreamType2,
        override val sessionId: String = generateSessionId(),
    ) : PlayerEvent(), StreamRequest {
        override val playbackInfo: ContentMetadata2 get() = playbackType
        override val videoId: String get() = discoveryId
    }

    /**
     * The response, stream provider, playlist id and stream mode are all nullable, so this event
     * can describe a stream without any of them.
     */
    data class LoadedMetadata(
        val contentInfo: VideoMetadata,
        val session: PlaybackResponse?,
        val streamProvider: PlaybackMode?,
        val playback: ContentMetadata2,
        val streamType: StreamType2,
        val playlistId: String?,
        val streamMode: String?,
    ) : PlayerEvent()

    /**
     * These plain playhead events carry only the position and PDT at which the player state
     * changed.
     */
    data class Play(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Pause(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Buffering(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Buffered(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Seeking(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Seeked(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class StreamComplete(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class Exit(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent
    data class CastConnected(override val position: Instant2, override val pdt: TimeUtils) : PlayerEvent(), PlayheadEvent

    /**
     * elapsed is carried as its own value and is not computed from position here.
     */
    data class Progress(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val elapsed: Duration2,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * position is where the playhead stands when the seek is asked for, destination is the target,
     * and initiator says whether the app, player, plugin or user asked.
     */
    data class SeekRequested(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val destination: Instant2,
        val initiator: Initiator,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * startTime and endTime bound the seekable window in stream positions, sent alongside the
     * current playhead.
     */
    data class SeekableRangeChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val startTime: Instant2,
        val endTime: Instant2,
    ) : PlayerEvent(), PlayheadEvent

    data class ClosedCaptionsChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val settings: ClosedCaptionSettings,
    ) : PlayerEvent(), PlayheadEvent

    data class AudioLanguageChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val audioLanguage: String,
    ) : PlayerEvent(), PlayheadEvent

    data class FullScreenChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val fullScreen: Boolean,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * level is a raw Float, and no range is enforced on it here.
     */
    data class VolumeChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val level: Float,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * resolution may be 0 x 0 when the size is not known.
     */
    data class StreamQualityChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val resolution: PlayerDimensions,
        val bitRate: Int,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * obstructions is typed List<Any>, so any consumer must check or cast each element.
     */
    data class AdObstructingChanged(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val obstructions: List<Any>,
    ) : PlayerEvent(), PlayheadEvent

    /**
     * Wraps the player's error together with the position and PDT at which it happened.
     */
    data class PlayerErrored(
        override val position: Instant2,
        override val pdt: TimeUtils,
        val playerError: PlayerError,
    ) : PlayerEvent(), PlayheadEvent
}
