package com.ralranex.beam.player.timelinemanager.common.core

/**
 * A position in milliseconds within a piece of content, such as an
 * episode of a show or a movie, including any ads or interruptions.
 *
 * For example, for a 60-minute show with a 60 second ad in the middle,
 * a [StreamTime] position can range from 0 (beginning of the show) to 3660
 * seconds (the end of the show).
 */
@JvmInline
value class StreamTime(val timeMs: Long) : Comparable<StreamTime> {
    /**
     * Takes seconds and truncates to whole milliseconds, so 12.0009 seconds becomes 12000 ms.
     */
    constructor(seconds: Double) : this((seconds * 1000).toLong())

    override fun compareTo(other: StreamTime): Int = timeMs.compareTo(other.timeMs)

    /**
     * Subtracting a duration larger than timeMs gives a negative position, which is not rejected.
     */
    operator fun minus(duration: Duration): StreamTime = StreamTime(timeMs - duration.durationMs)

    /**
     * The difference between two positions; negative when other is later.
     */
    operator fun minus(other: StreamTime): Duration = Duration(timeMs - other.timeMs)

    operator fun plus(duration: Duration): StreamTime = StreamTime(timeMs + duration.durationMs)

    companion object {
        fun fromMs(timeMs: Long): StreamTime = StreamTime(timeMs)

        fun fromSeconds(seconds: Double): StreamTime = StreamTime(seconds)

        /**
         * A position from a raw millisecond value, negative values clamped to 0.
         */
        fun normalize(timeMs: Long): StreamTime = StreamTime(timeMs.coerceAtLeast(0L))
    }
}
