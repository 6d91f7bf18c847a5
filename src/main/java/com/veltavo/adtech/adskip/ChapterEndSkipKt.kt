package com.veltavo.adtech.adskip

import com.veltavo.adtech.adskip.SeekEvent.WillSkipAroundStream
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.modules.events.ChapterEvent.ChapterEndedEvent as ChapterEnded
import io.reactivex.Observable

/*
 * Emits a seek state whenever a chapter ends within one second of the trigger time cap
 * of the latest skip-around event.
 */
internal fun Observable<WillSkipAroundStream>.skipOnChapterEnd(
    chapterEndEvents: Observable<ChapterEnded>
): Observable<SeekOnChapterEndState> {

    // Chapter ends arriving before any skip-around event are dropped, since withLatestFrom needs a
    // latest value.
    return chapterEndEvents.withLatestFrom(this) { chapterEnd, previousBreakEvent ->
        val shouldSeek = previousBreakEvent.triggerTimeCap?.
            durationSince(chapterEnd.triggerTime)?.abs()?.
            let { it < Duration2(1000L) }
                ?: false
        SeekOnChapterEndState(
            triggerTimeCapForSeek = previousBreakEvent.triggerTimeCapAfterSeeking,
            shouldSeek = shouldSeek,
            positionToSeekTo = previousBreakEvent.positionToSeekTo,
            seekReason = previousBreakEvent.seekReason
        )
    }.filter(SeekOnChapterEndState::shouldSeek)
}
