package com.veltavo.tve.eventtracker.common.model

/**
 * The interface holds no state; each implementation answers isEnabled itself.
 */
interface EventData {
    fun isEnabled(): Boolean
}
