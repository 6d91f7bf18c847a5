package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event

interface TimedEvent : Event {
    val position: Instant2?

    companion object {
        /**
         * One shared instance whose position is lateinit: reading it before any assignment throws,
         * and a write is seen by every caller of default().
         */
        internal val defaultEvent = object : TimedEvent {
            override lateinit var position: Instant2
        }

        /**
         * Returns the same object every time, not a fresh one.
         */
        fun default(): TimedEvent {
            return defaultEvent
        }
    }
}
