/*
 * Defines the sealed set of player events for lifecycle, loading, errors, seeking and playhead
 * updates, all under PlayheadEvent, so a `when` over PlayerEvent can be exhaustive. Every property
 * is a val set at construction. Many events carry no data at all, while the data classes and
 * PlaybackInfoResolutionEndEvent define value equality.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoRequestMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo

sealed class PlayerEvent : PlayheadEvent() {
    class PlaybackStartedEvent : PlayerEvent()
    /** Playback stalled to buffer (reported for the cast receiver; local buffering comes as load events). */
    class BufferingStartedEvent : PlayerEvent()
    class PlaybackCompletedEvent : PlayerEvent()

    /**
     * platformCode falls back to errorCode. stackTrace and errorMessage are derived from the
     * exception once, when the event is built, and a null exception message becomes an empty
     * string. As a data class, equality covers every field, the exception included.
     */
    data class ErrorEvent(
        val errorCode: Int,
        val exception: Exception,
        val platformCode: Int = errorCode,
        val httpContext: HTTPErrorContext? = null,
        val stackTrace: String = android.util.Log.getStackTraceString(exception),
        val errorMessage: String = exception.message ?: "",
        val shouldBeReported: Boolean = true,
        val isHandled: Boolean = false,
        val streamInfo: StreamInfo? = null,
        val retryInfo: ErrorRetryInfo? = null,
        val classification: ErrorClassification? = null,
    ) : PlayerEvent()

    class StreamLoadedEvent(val streamInfo: StreamInfo) : PlayerEvent()
    class PlaybackPausedEvent : PlayerEvent()

    @Deprecated("This event should be removed when legacy AdTech plugin is decommissioned")
    data class MediaLoadedEvent(
        val contentMetadata: ContentMetadata,
        val playable: Playable?,
    ) : PlayerEvent()

    class PlaybackResumedEvent : PlayerEvent()
    class PlayerReleasedEvent : PlayerEvent()
    class PlaybackInfoResolutionEndEvent(
        val playable: Playable?,
        val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null,
        val playbackId: String = "",
    ) : PlayerEvent() {
        /**
         * Equality ignores playbackId, so two events with the same playable and request metadata
         * are equal even when their playback ids differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is PlaybackInfoResolutionEndEvent) return false

            if (playable != other.playable) return false

            return playbackInfoRequestMetadata == other.playbackInfoRequestMetadata
        }

        /**
         * Hashes only the fields equals compares, so equal events share a hash. For example,
         * hashes 2 and 5 give 2 * 31 + 5 = 67, and two null fields give 0.
         */
        override fun hashCode(): Int {
            return (playable?.hashCode() ?: 0) * 31 + (playbackInfoRequestMetadata?.hashCode() ?: 0)
        }

        /**
         * playbackId is left out of the text too.
         */
        override fun toString(): String {
            return "PlaybackInfoResolutionEndEvent(playable=$playable, playbackInfoRequestMetadata=$playbackInfoRequestMetadata)"
        }
    }

    class ContentLoadRequestedEvent(
        val contentMetadata: ContentMetadata,
        val autoPlay: Boolean,
    ) : PlayerEvent()

    class PlayerSizeChangedEvent(
        val contentMetadata: ContentMetadata,
        val playerWidth: Int,
        val playerHeight: Int,
    ) : PlayerEvent()

    class PlayerReadyEvent : PlayerEvent()
    class PlaybackInterruptedEvent(val reason: ErrorSubtype): PlayerEvent()
    class PlaybackEndedEvent : PlayerEvent()
    class PlayheadUpdatedEvent(val currentPlayheadData: PlayheadData) : PlayerEvent()

    /**
     * Two seek events are equal only when the target position, playhead data and initiator all
     * match.
     */
    data class SeekStartEvent(
        val intendedSeekPosition: Long,
        val currentPlayheadData: PlayheadData,
        val seekInitiator: SeekInitiator,
    ) : PlayerEvent()
}
