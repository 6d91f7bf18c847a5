package com.veltavo.player.utils

import android.os.SystemClock

/**
 * The player's time source: wall-clock time for timestamps that leave the device, the monotonic
 * clocks for durations and ordering.
 */
object Clock {
    /** Monotonic time in nanoseconds. */
    fun now(): Long = System.nanoTime()

    /** Milliseconds since boot, including deep sleep. */
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /** Wall-clock time in milliseconds since the epoch. */
    fun currentTimeMs(): Long = System.currentTimeMillis()

    /** Wall-clock time in milliseconds since the epoch, as stamped on events. */
    fun epochTimestampMs(): Long = System.currentTimeMillis()

    /** Milliseconds since boot, as stamped on events. */
    fun elapsedMs(): Long = SystemClock.elapsedRealtime()
}
