/*
 * Contract for scheduling work; by default it is not one-time and has no tag or policy.
 */
package com.veltavo.tve.player.helper

interface WorkScheduler {
    fun scheduleWork(
        isOneTime: Boolean = false,
        tag: String? = null,
        existingWorkPolicy: String? = null
    )
}
