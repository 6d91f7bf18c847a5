/*
 * Base for timers that run a callback after a delay, with a helper that computes the remaining
 * time.
 */
package com.veltavo.tve.presentation

import kotlin.math.max

abstract class TimerBase {
    abstract fun startTimer(future: Long, finishFunc: () -> Unit)

    /**
     * Adds one second of slack and never goes below zero: future 5000 and now 4500 give 1500,
     * while now 7000 gives 0.
     */
    fun remainingTime(future: Long, now: Long): Long {
        return max(future + 1000 - now, 0L)
    }
}
