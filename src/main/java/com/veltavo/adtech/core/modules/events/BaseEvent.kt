package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event

/**
 * Base event implementing global properties shared across all events
 */
sealed class BaseEvent : Event {
    /**
     * Every concrete event supplies a fixed name string that consumers and logs use to identify
     * it.
     */
    abstract val name: String
}
