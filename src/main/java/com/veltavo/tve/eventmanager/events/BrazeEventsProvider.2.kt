package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.AttributeChange

/**
 * Events that also update Braze user attributes; the list may hold several changes.
 */
interface BrazeEventsProvider {

    fun brazeEvents(): List<AttributeChange>
}
