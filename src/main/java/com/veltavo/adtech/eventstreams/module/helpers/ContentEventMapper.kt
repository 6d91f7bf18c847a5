/*
 * Builds event-stream actions for ad, ad-break, chapter and stream playback state from player
 * events. Every method wraps its event in a PlaybackSnapshot, using either the event's own time or
 * a position passed in by the caller. It then copies the relevant position fields into the action.
 * The platform and the ad count computed at construction are the only shared state, and both feed
 * the stream actions built by createStreamEvent.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakPositioned as AdBreakState
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterPositioned
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.eventstreams.models.AdBreakSnapshot
import com.veltavo.adtech.eventstreams.models.AdSlotSnapshot
import com.veltavo.adtech.eventstreams.models.PlaybackSnapshot
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.AdAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.AdBreakAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.ChapterAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.PlaybackAction
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent

internal class ContentEventMapper(private val deviceType: Platform, playbackResponse: PlaybackResponse?) {

    /**
     * Evaluated once at construction and reused by every createStreamEvent call. A null playback
     * response gives 0.
     */
    private val adCount = playbackResponse?.countAds() ?: 0

    /**
     * The snapshot time is the streamTime argument, not a time read from the event.
     */
    private fun createAdStateEvent(
        action: PlayheadEvent.Action,
        event: PlaybackEvent,
        streamTime: PlaybackPosition2,
        adState: AdEventFields,
        paused: Boolean,
    ): AdAction {
        return AdAction(
            eventStreamsAttributes = PlaybackSnapshot(event, streamTime),
            adAttributes = AdSlotSnapshot(adState.ad, adState.adBreak, adState.adIndexInBreak, adState.adBreakIndex),
            action = action,
            isPaused = paused,
        )
    }

    /**
     * Takes the break and its index from the positioned break state, while the snapshot time comes
     * from event.time.
     */
    fun createAdBreakStateEvent(
        action: com.veltavo.adtech.eventstreams.schema.AdEvent.Action,
        event: PlayerEvent,
        adBreakState: AdBreakState,
    ): AdBreakAction {
        return AdBreakAction(
            eventStreamsAttributes = PlaybackSnapshot(event, event.time),
            adBreakAttributes = AdBreakSnapshot(adBreakState.adBreak, adBreakState.adBreakIndex),
            action = action,
        )
    }

    /**
     * Same shape as createAdBreakStateEvent, but the break, its index and the time all come from
     * the one AdBreakEvent.
     */
    fun createAdBreakEventFromBreak(
        action: com.veltavo.adtech.eventstreams.schema.AdEvent.Action,
        event: AdBreakEvent,
    ): AdBreakAction {
        return AdBreakAction(
            eventStreamsAttributes = PlaybackSnapshot(event, event.time),
            adBreakAttributes = AdBreakSnapshot(event.adBreak, event.adBreakIndex),
            action = action,
        )
    }

    /**
     * The action is always START. The break is read from the ad state, so the state of any ad
     * inside a break is enough to report that break starting.
     */
    fun createAdBreakStart(
        event: PlayerEvent,
        adState: AdEventFields,
    ): AdBreakAction {
        return AdBreakAction(
            eventStreamsAttributes = PlaybackSnapshot(event, event.time),
            adBreakAttributes = AdBreakSnapshot(adState.adBreak, adState.adBreakIndex),
            action = com.veltavo.adtech.eventstreams.schema.AdEvent.Action.START,
        )
    }

    /**
     * Builds the same AdAction as createAdStateEvent, but is public and typed as
     * EventStreamAction. dlvr defaults to false and is passed through as isPaused.
     */
    fun createPlayheadEvent(
        type: PlayheadEvent.Action,
        event: PlaybackEvent,
        timeStamp: PlaybackPosition2,
        adPosition: AdEventFields,
        dlvr: Boolean = false,
    ): EventStreamAction {
        return AdAction(
            eventStreamsAttributes = PlaybackSnapshot(event, timeStamp),
            adAttributes = AdSlotSnapshot(adPosition.ad, adPosition.adBreak, adPosition.adIndexInBreak, adPosition.adBreakIndex),
            action = type,
            isPaused = dlvr,
        )
    }

    /**
     * Copies the event's position into an AdStateSnapshot and uses the event's own time. The
     * resulting action is never marked paused.
     */
    fun createAdEventFromAd(
        action: PlayheadEvent.Action,
        event: AdEvent,
    ): AdAction {
        return createAdStateEvent(action, event, event.time, AdStateSnapshot(event), false)
    }

    /**
     * The chapter duration is read from the positioned state's chapter, and the snapshot uses the
     * given streamTime.
     */
    fun createChapterEvent(
        action: PlaybackStartEvent.Action,
        event: PlayerEvent,
        streamTime: PlaybackPosition2,
        chapterState: ChapterPositioned,
    ): EventStreamAction {
        return ChapterAction(
            eventStreamsAttributes = PlaybackSnapshot(event, streamTime),
            action = action,
            chapterIndex = chapterState.chapterIndex,
            chapterDuration = chapterState.chapter.duration,
        )
    }

    /**
     * Here the index and duration come straight from the chapter event, and the time comes from
     * event.time.
     */
    fun createChapterEventFromState(
        action: PlaybackStartEvent.Action,
        event: ChapterEvent,
    ): EventStreamAction {
        return ChapterAction(
            eventStreamsAttributes = PlaybackSnapshot(event, event.time),
            action = action,
            chapterIndex = event.chapterIndex,
            chapterDuration = event.duration,
        )
    }

    /**
     * fullScreen is true on any big-screen platform, and otherwise only when event.isComplete.
     * language is set only while closed captions are enabled and is null otherwise.
     */
    fun createStreamEvent(
        action: StreamEndEvent.Action,
        event: ContentEvent,
        streamTime: PlaybackPosition2,
        paused: Boolean,
    ): EventStreamAction {
        return PlaybackAction(
            eventStreamsAttributes = PlaybackSnapshot(event, streamTime),
            action = action,
            isPaused = paused,
            fullScreen = deviceType.isBigScreen || event.isComplete,
            quality = event.offset,
            closedCaptionsEnabled = event.metadata.enabled,
            language = if (event.metadata.enabled) event.metadata.languageCode else null,
            audioLanguage = event.eventId,
            droppedFrames = adCount,
        )
    }

    // Copies the ad position fields of an ad event into a standalone ad state.
    private class AdStateSnapshot(event: AdEvent) : AdEventFields {
        override val adIndexInBreak: Int = event.adIndexInBreak
        override val adBreakIndex: Int = event.adBreakIndex
        override val ad: Ad2 = event.ad
        override val adBreak: AdBreak2 = event.adBreak
    }
}
