/*
 * Runs at most one delayed task at a time inside the stream's scope; scheduling again cancels
 * whatever was pending, so only the latest task can fire.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Simple [TaskScheduler] implementation backed by `delay` inside a stream-owned scope.
 */
internal class DelayedTaskScheduler(
    private val streamScope: CoroutineScope
) : TaskScheduler {
    /**
     * Only the most recent launched job is kept, which is the one cancel can reach.
     */
    private var job: Job? = null

    override fun schedule(delayMs: Long, task: () -> Unit) {
        // Replaces rather than queues: an earlier task still waiting in delay is dropped.
        cancel()
        job = streamScope.launch {
            delay(delayMs)
            task()
        }
    }

    override fun cancel() {
        job?.cancel()
        job = null
    }
}
