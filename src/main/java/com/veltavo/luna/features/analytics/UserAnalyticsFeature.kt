/*
 * Sends analytics events to the listener list held as this feature's config. The list is wrapped
 * in a CompositeEventListener on first use.
 */
package com.veltavo.luna.features.analytics

import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.CompositeEventListener
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.features.BaseFeature

class UserAnalyticsFeature : BaseFeature<List<EventListener>>() {
    /**
     * Built lazily, so config is read only when the first event is tracked and must be set before
     * trackEvent is first called.
     */
    private val analyticsLazy = lazy {
        CompositeEventListener(config)
    }

    private val analytics by analyticsLazy

    fun trackEvent(event: BaseEvent, eventContextData: EventContextData? = null) {
        analytics.onEvent(event, eventContextData)
    }
}
