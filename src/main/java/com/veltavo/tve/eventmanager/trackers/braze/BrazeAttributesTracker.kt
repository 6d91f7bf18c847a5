/*
 * Applies the attribute changes carried by BrazeEventsProvider events to Braze user attributes.
 * accepts selects those events, mapEvent casts the event and pulls its change list, and consume
 * turns each change into one brazeManager call. mapEvent's unchecked cast is valid only for events
 * that accepts has let through.
 */
package com.veltavo.tve.eventmanager.trackers.braze

import com.veltavo.tve.braze.AttributeChange
import com.veltavo.tve.braze.AttributeOperation
import com.veltavo.tve.braze.BrazeManager
import com.veltavo.tve.eventmanager.base.FilteredEventHandler
import com.veltavo.tve.eventmanager.events.AnalyticsEvent
import com.veltavo.tve.eventmanager.events.BrazeEventsProvider

class BrazeAttributesTracker(
    private val brazeManager: BrazeManager
) : FilteredEventHandler<List<AttributeChange>>() {

    override fun accepts(event: AnalyticsEvent): Boolean = event is BrazeEventsProvider

    override fun mapEvent(event: AnalyticsEvent): List<AttributeChange> {
        return (event as BrazeEventsProvider).brazeEvents()
    }

    override fun consume(transformedAttributes: List<AttributeChange>) {
        if (transformedAttributes.isEmpty()) return
        // Changes are applied in list order, with one Braze call per change at most.
        transformedAttributes.forEach { change ->
            when (change.getOperation()) {
                AttributeOperation.INCREASE_COUNT -> {
                    // Each INCREASE_COUNT change adds exactly 1, and any value on the change is
                    // ignored.
                    brazeManager.incrementAttribute(change.getAttributeId().value, 1)
                }

                AttributeOperation.ADD_TO_LIST -> {
                    // List operations skip changes with a null value and cast any other value to
                    // String, so a non-String value throws ClassCastException.
                    change.getValue()?.let { option ->
                        brazeManager.addToAttributeArray(change.getAttributeId().value, option as String)
                    }
                }

                AttributeOperation.REMOVE_FROM_LIST -> {
                    change.getValue()?.let { option ->
                        brazeManager.removeFromAttributeArray(change.getAttributeId().value, option as String)
                    }
                }

                AttributeOperation.SET_VALUE -> {
                    // SET_VALUE passes the value on uncast, leaving brazeManager to deal with its
                    // type.
                    change.getValue()?.let { option ->
                        brazeManager.setAttribute(change.getAttributeId().value, option)
                    }
                }
            }
        }
    }
}
