package com.pelmera.psm.utility.android

/**
 * Helper object for getting the system clock
 */
object SystemClock2 {
    /**
     * Kept as a single indirection point for the wall-clock time in milliseconds.
     */
    fun currentTimeMillis() = System.currentTimeMillis()
}
