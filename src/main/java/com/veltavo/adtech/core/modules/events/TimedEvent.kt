package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event

interface TimedEvent : Event {
    val position: Instant2?

    companion object {
        /**
         * One shared instance with no position, which sets no trigger time cutoff.
         */
        internal val defaultEvent = object : TimedEvent {
            override val position: Instant2? = null
        }

        /**
         * Returns the same object every time, not a fresh one.
         */
        fun default(): TimedEvent {
            return defaultEvent
        }
    }
}
