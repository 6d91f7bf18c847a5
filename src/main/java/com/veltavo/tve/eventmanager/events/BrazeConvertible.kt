/*
 * Implemented by events that can each be expressed as one BrazeEvent.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.BrazeEvent

interface BrazeConvertible {
    fun toBrazeEvent(): BrazeEvent
}
