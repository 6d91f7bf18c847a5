/*
 * Models playback as content, ad or completion events in a sealed hierarchy, so a when over them
 * can be exhaustive without an else branch.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.ChapterPositioned
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

internal sealed class PlaybackEvent {

    /**
     * Each subtype must supply this position; the complete event carries nothing else.
     */
    abstract val timeOffset: PlaybackPosition2

    /**
     * Content event.
     */
    data class ContentEvent(
        override val timeOffset: PlaybackPosition2,
        val chapterState: ChapterPositioned
    ) : PlaybackEvent()

    /**
     * Ad event.
     */
    data class AdEvent(
        override val timeOffset: PlaybackPosition2,
        val adState: AdEventFields
    ) : PlaybackEvent()

    /**
     * Complete event.
     */
    data class CompleteEvent(override val timeOffset: PlaybackPosition2) : PlaybackEvent()
}
