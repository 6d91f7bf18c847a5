package com.veltavo.player.cast.utils

import io.reactivex.Scheduler

/**
 * A provider of [Scheduler]s.
 */
interface SchedulerProvider {

    /**
     * Returns a [Scheduler] to allow to schedule work in main (Android's UI) thread.
     */
    fun mainThread(): Scheduler
}
