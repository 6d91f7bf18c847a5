/*
 * Declares a sealed hierarchy of playback event kinds built on Event and StreamSession. Nested
 * interfaces add fields by kind: timed events add a duration to the chapter position, ad break
 * events add a break and its index, and ad events add the ad and its index within the break.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * Sealed interface for playback events.
 */
sealed interface PlaybackEvent : Event, StreamSession {

    sealed interface TimedEvent : ContentEvent, ChapterPositioned {
        val duration: Duration2
    }

    /**
     * Marks any event which contains information about an ad break.
     */
    sealed interface AdBreakEvent : PlaybackEvent {
        val adBreakIndex: Int
        val adBreak: AdBreak2
    }

    sealed interface AdEvent : PlaybackEvent, AdEventFields {
        override val adBreakIndex: Int
        override val ad: Ad2
        override val adIndexInBreak: Int
        override val adBreak: AdBreak2
    }
}
