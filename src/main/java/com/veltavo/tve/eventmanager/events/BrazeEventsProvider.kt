package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.AttributeChange

/**
 * Implemented by events that also change Braze attributes, alongside the single event given by
 * BrazeConvertible; the list may hold several changes.
 */
interface BrazeEventsProvider {
    fun brazeEvents(): List<AttributeChange>
}
