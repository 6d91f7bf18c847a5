package com.ralranex.beam.player.timelinemanager.common.core

/**
 * A position in milliseconds within a piece of content, such as an
 * episode of a show or a movie, excluding any ads or interruptions.
 *
 * For example, for a 60-minute show with a 60 second ad in the middle,
 * a [ContentTime] position can range from 0 (beginning of the show) to 3600
 * seconds (the end of the show) regardless of when the ad is played.
 */
@JvmInline
value class ContentTime(val timeMs: Long) : Comparable<ContentTime> {
    /**
     * Orders by millisecond value only, so two positions with the same timeMs compare equal.
     */
    override fun compareTo(other: ContentTime): Int = timeMs.compareTo(other.timeMs)

    /**
     * The result is negative when other lies after this position.
     */
    operator fun minus(other: ContentTime): Duration = Duration(timeMs - other.timeMs)

    operator fun plus(duration: Duration): ContentTime = ContentTime(timeMs + duration.durationMs)

    companion object {
        fun fromMs(timeMs: Long): ContentTime = ContentTime(timeMs)
    }
}
