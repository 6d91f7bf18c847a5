/*
 * Implements the sealed ScreenEventTrigger marker around an EventTracker.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.eventtracker.EventTracker

class ScreenEventDispatcher(
    private val eventManager: EventTracker,
) : ScreenEventTrigger {

    companion object

}
