package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

/**
 * Minimal scheduler interface for running a single task after a delay.
 */
interface TaskScheduler {
    /**
     * Implementations may replace any pending task, so only one runs.
     */
    fun schedule(delayMs: Long, task: () -> Unit)

    fun cancel()
}
