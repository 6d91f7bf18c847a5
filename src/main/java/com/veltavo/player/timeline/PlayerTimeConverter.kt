package com.veltavo.player.timeline

import androidx.annotation.UiThread
import com.veltavo.player.common.models.timeline.Timeline

/**
 * Interface that allows consumers to convert the player time into the streamTime. For the primary implementation,
 * making the assumption that stream time is separate from the few chapters found throughout the MainContent interval
 *
 * Vocabulary:
 * playerTime - timeExpectedFromPlayer e.g exoplayer.currentPosition
 * streamTime - time within the whole stream
 */
public interface PlayerTimeConverter {
    /**
     * Converts the player time into the stream time
     *
     * @param timeMs - time in ms that represents the player position
     * @param timeline - current timeline of episode. Either the given timeline or the most recently received timeline from the timeline
     * updated event is used.
     *
     * @return stream time in ms
     */
    @UiThread
    public fun toStreamTime(timeMs: Long, timeline: Timeline? = null): Long

    /**
     * Converts the stream time into the player time
     *
     * @param timeMs - time in ms that represents the item for stream time
     * @param timeline - current timeline of episode. Either the given timeline or the most recently received timeline from the timeline
     * updated event is used.
     *
     * @return player time in ms
     */
    @UiThread
    public fun toPlayerTime(timeMs: Long, timeline: Timeline? = null): Long
}
