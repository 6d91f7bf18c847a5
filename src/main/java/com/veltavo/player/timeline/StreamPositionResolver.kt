package com.veltavo.player.timeline

import androidx.annotation.WorkerThread
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getPreMainContentDurationMs
import com.veltavo.player.common.models.timeline.Timeline

/**
 * Utility to resolve what the requested position should be e.g. live-edge, stream relative, main content relative etc.
 */
public class StreamPositionResolver(
    private val castInteractor: CastInteractor,
    private val playerTimeConverter: PlayerTimeConverter
) {
    /**
     * This method will convert input [timeMs] into a time that represents stream time.
     * [timeline] can be null, in which case the converter falls back to the last received [Timeline].
     * Returns [timeMs] unchanged while casting.
     * @return Stream time based of what the [timeMs] equivalent would be in Stream Time.
     */
    @WorkerThread
    public fun toStreamTime(timeMs: Long, timeline: Timeline? = null): Long {
        // While casting, times are returned as given and no conversion is done.
        return if (!castInteractor.isCasting()) {
            playerTimeConverter.toStreamTime(timeMs, timeline)
        } else {
            timeMs
        }
    }

    /**
     * This method will convert input [timeMs] into a time that represents Player time.
     * [timeline] can be null, in which case the converter falls back to the last received [Timeline].
     * Returns [timeMs] unchanged while casting.
     * @return Player time based of what the [timeMs] equivalent would be in Player Time.
     */
    @WorkerThread
    public fun toPlayerTime(timeMs: Long, timeline: Timeline? = null): Long {
        return if (!castInteractor.isCasting()) {
            playerTimeConverter.toPlayerTime(timeMs, timeline)
        } else {
            timeMs
        }
    }

    /**
     * Helper method that converts a requested position into an appropriate contentTime
     * based on the provided [PlaybackPosition] and Timeline.
     *
     * @param position - requested position, e.g liveEdge, streamRelative etc.
     * @param timeline - current timeline, if null a fallback-timeLine is used .
     * @param info [StreamInfo] is needed if [PlaybackPosition.MainContentRelativePlaybackPosition] is requested.
     * @return Position in Content Time that represents the request [position] (Seekable Time)
     */
    @WorkerThread
    public fun resolvePositionMs(
        position: PlaybackPosition,
        timeline: Timeline? = null,
        info: StreamInfo? = null,
    ): Long {
        // A value of 1 means "use the default position". Every branch whose input is zero or
        // negative leaves it at 1.
        var newContentPositionMs = INVALID_POSITION

        when (position) {
            is PlaybackPosition.ContentPlaybackPosition -> {
                if (position.positionMs > 0) {
                    newContentPositionMs = toPlayerTime(position.positionMs, timeline)
                }
            }

            is PlaybackPosition.MainContentRelativePlaybackPosition -> {
                // The main-content position is offset by everything that plays before main
                // content. For example, 30000 of pre-content plus 5000 gives 35000, which is then
                // converted to player time.
                val positionWithRespectToMainContentShape =
                    info.getPreMainContentDurationMs() + position.positionMs
                if (positionWithRespectToMainContentShape > 0) {
                    newContentPositionMs =
                        toPlayerTime(positionWithRespectToMainContentShape, timeline)
                }
            }

            is PlaybackPosition.StreamPlaybackPosition -> {
                // Stream positions are already in player terms, so they are used without
                // conversion.
                if (position.positionMs > 0) {
                    newContentPositionMs = position.positionMs
                }
            }

            is PlaybackPosition.StreamStartPosition -> {
                // keeps the default position
            }

            is PlaybackPosition.ContentStartPosition -> {
                // skip position 0 as we are using as invalid value
                newContentPositionMs = toPlayerTime(1, timeline)
            }

            is PlaybackPosition.LiveEdgePosition -> {
                // Live edge must be handled by the caller before resolving; reaching this branch
                // is treated as a programming error.
                throw IllegalArgumentException("getPositionInStreamTime() is not expected to return live edge position.")
            }

            is PlaybackPosition.LiveStreamPositionUtc -> {
                // UTC positions are returned raw. Callers must interpret the result as a
                // wall-clock value, not as a stream offset.
                if (position.positionInUtcMs > 0) {
                    newContentPositionMs = position.positionInUtcMs
                }
            }
        }
        return newContentPositionMs
    }

    private companion object {
        // Position returned when the requested position could not be resolved
        private const val INVALID_POSITION: Long = 1L
    }
}
