/*
 * Models the ad-break lifecycle as a sealed family of three events, each wrapping an ad-break
 * payload and a stream payload. Kotlin class delegation forwards interface members to those
 * payloads, so each subclass adds only a fixed name and a toString routed through
 * describeAdBreakEvent.
 */
package com.veltavo.adtech.core.modules.events

/**
 * Sealed, so a when over its subclasses can be exhaustive without an else branch.
 */
sealed class AdBreakEvent : BaseEvent(), PlaybackEvent.AdBreakEvent, StreamEventInfo {

    data class AdBreakWillStart(
        private val data: AdBreakEventData,
        private val streamEventData: StreamEventData
    ) : AdBreakEvent(), StreamEventInfo by streamEventData,
        PlaybackEvent.AdBreakEvent by data {

        /**
         * Declared in the body, so name stays outside the data class equals, hashCode and copy.
         */
        override val name: String = "ad-break-will-start"

        override fun toString(): String =
            describeAdBreakEvent(this)
    }

    data class AdBreakPodStarted(
        private val data: AdBreakEventData,
        private val streamEventData: StreamEventData
    ) : AdBreakEvent(), StreamEventInfo by streamEventData,
        PlaybackEvent.AdBreakEvent by data {

        override val name: String = "ads-pod-started"

        override fun toString(): String =
            describeAdBreakEvent(this)
    }

    data class AdBreakPodEnded(
        private val data: AdBreakEventData,
        private val streamEventData: StreamEventData
    ) : AdBreakEvent(), StreamEventInfo by streamEventData,
        PlaybackEvent.AdBreakEvent by data {

        override val name: String = "ads-pod-ended"

        override fun toString(): String =
            describeAdBreakEvent(this)
    }
}
