package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.BrazeEvent

/**
 * Events that map to a single Braze event.
 */
interface BrazeConvertible {
    fun toBrazeEvent(): BrazeEvent
}
