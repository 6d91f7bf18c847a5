/*
 * Logs analytics events that can convert themselves into Braze events as Braze custom events.
 * accepts picks BrazeConvertible events, and mapEvent casts and converts them. consume then logs
 * the event name with its built properties wrapped in BrazeProperties.
 */
package com.veltavo.tve.eventmanager.trackers.braze

import com.braze.models.outgoing.BrazeProperties
import com.veltavo.tve.braze.BrazeEvent
import com.veltavo.tve.braze.BrazeManager
import com.veltavo.tve.eventmanager.base.FilteredEventHandler
import com.veltavo.tve.eventmanager.events.AnalyticsEvent
import com.veltavo.tve.eventmanager.events.BrazeConvertible

class BrazeEventTracker(
    private val brazeManager: BrazeManager
) : FilteredEventHandler<BrazeEvent>() {

    override fun accepts(event: AnalyticsEvent): Boolean = event is BrazeConvertible

    override fun mapEvent(event: AnalyticsEvent): BrazeEvent {
        return (event as BrazeConvertible).toBrazeEvent()
    }

    override fun consume(transformedEvent: BrazeEvent) {
        brazeManager.logEvent(transformedEvent.getEventName(), BrazeProperties(transformedEvent.buildProperties()))
    }
}
