/*
 * Models per-ad playback milestones (start, end, three quartiles and a click) as a sealed family
 * whose subclasses each wrap an ad payload and a stream payload. Kotlin delegation forwards
 * interface members to those payloads, so each subclass contributes only its event name and a
 * toString routed through describeAdEvent.
 */
package com.veltavo.adtech.core.modules.events

sealed class AdEvent : BaseEvent(), PlaybackEvent.AdEvent, StreamEventInfo {

    /**
     * Internal, so only this module constructs these events, while outside callers still see them
     * through the public AdEvent type.
     */
    internal data class AdStarted(
        private val data: AdEventData,
        private val streamEventData: StreamEventData
    ) : AdEvent(), PlaybackEvent.AdEvent by data,
        StreamEventInfo by streamEventData {
        /**
         * Declared in the body, so name is outside the data class equals, hashCode and copy;
         * equality compares only the concrete class and the two wrapped payloads.
         */
        override val name: String = "ads-ad-started"

        override fun toString(): String =
            describeAdEvent(this)
    }

    internal data class AdEnded(
        private val data: AdEventData,
        private val streamEventData: StreamEventData
    ) : AdEvent(), PlaybackEvent.AdEvent by data, StreamEventInfo by streamEventData {
        override val name: String = "ads-ad-ended"

        override fun toString(): String =
            describeAdEvent(this)
    }

    internal data class AdFirstQuartile(
        private val data: AdEventData,
        private val streamEventData: StreamEventData
    ) : AdEvent(), PlaybackEvent.AdEvent by data, StreamEventInfo by streamEventData {
        override val name: String = "ads-firstquartile"

        override fun toString(): String =
            describeAdEvent(this)
    }

    internal data class AdMidpoint(
        private val data: AdEventData,
        private val streamEventData: StreamEventData
    ) : AdEvent(), PlaybackEvent.AdEvent by data, StreamEventInfo by streamEventData {
        override val name: String = "ads-midpoint"

        override fun toString(): String =
            describeAdEvent(this)
    }

    internal data class AdThirdQuartile(
        private val data: AdEventData,
        private val streamEventData: StreamEventData

    ) : AdEvent(), PlaybackEvent.AdEvent by data, StreamEventInfo by streamEventData {
        override val name: String = "ads-thirdquartile"

        override fun toString(): String =
            describeAdEvent(this)
    }

    internal data class AdClick(
        private val data: AdEventData,
        private val streamEventData: StreamEventData
    ) : AdEvent(), PlaybackEvent.AdEvent by data, StreamEventInfo by streamEventData {
        override val name: String = "ads-click"

        override fun toString(): String =
            describeAdEvent(this)
    }
}
