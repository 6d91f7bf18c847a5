/*
 * Exposes two Koin-injected tracker instances as the handler list of a CompositeEventHandler, so
 * the base class can work with both through one object.
 */
package com.veltavo.tve.eventmanager

import com.veltavo.tve.eventmanager.base.CompositeEventHandler
import com.veltavo.tve.eventmanager.base.FilteredEventHandler
import com.veltavo.tve.eventmanager.trackers.braze.BrazeAttributesTracker
import com.veltavo.tve.eventmanager.trackers.braze.BrazeEventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrackerRegistry : CompositeEventHandler(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens the first time handlers is read.
     */
    private val brazeTracker by inject<BrazeAttributesTracker>()
    private val brazeEventTracker by inject<BrazeEventTracker>()

    /**
     * A new list is built on each read, but it holds the same two instances in a fixed order: the
     * attributes tracker first, then the event tracker.
     */
    override val handlers: List<FilteredEventHandler<*>>
        get() = listOf(
            brazeTracker, brazeEventTracker
        )
}
