package com.ralranex.beam.player.timelinemanager.common.core

/**
 * A duration in milliseconds, such as the difference between
 * two [StreamTime] positions.
 */
@JvmInline
value class Duration(val durationMs: Long) : Comparable<Duration> {
    /**
     * Converts seconds to milliseconds, truncating toward zero; for example 1.2345 seconds becomes
     * 1234 ms.
     */
    constructor(seconds: Double) : this((seconds * 1000).toLong())

    override fun compareTo(other: Duration): Int = durationMs.compareTo(other.durationMs)

    /**
     * The result can be negative; no clamping to zero is done.
     */
    operator fun minus(other: Duration): Duration = Duration(durationMs - other.durationMs)

    companion object {
        fun fromSeconds(seconds: Double): Duration = Duration(seconds)

        /**
         * A duration from a raw millisecond value, negative values clamped to 0.
         */
        fun normalize(durationMs: Long): Duration = Duration(durationMs.coerceAtLeast(0L))
    }
}
