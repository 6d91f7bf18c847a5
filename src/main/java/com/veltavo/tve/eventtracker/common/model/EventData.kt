package com.veltavo.tve.eventtracker.common.model

/**
 * The interface holds no state; each implementation says itself whether its event is sent at once
 * (immediately) or queued.
 */
interface EventData {
    val immediately: Boolean
}
